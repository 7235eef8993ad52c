/*
 * Extends Flutter's standard message codec so the pigeon data classes can cross the channel.
 * writeValue emits a one-byte tag from 129 to 134 followed by the class's field list, and
 * readValueOfType uses that tag to rebuild the class with fromList. The tag numbers in the two
 * methods must stay paired.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** The standard codec plus the perfect_lib pigeon types, each as a tagged list of its fields. */
class PerfectLibMessageCodec : StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            // A tagged payload that is not a list gives null, not an error, and untagged types
            // fall through to the standard codec.
            129.toByte() -> (readValue(buffer) as? List<Any?>)?.let { ToggleMessage.fromList(it as List<Any>) }
            130.toByte() -> (readValue(buffer) as? List<Any?>)?.let { VTOBand.fromList(it as List<Any>) }
            131.toByte() -> (readValue(buffer) as? List<Any?>)?.let { VTOCase.fromList(it) }
            132.toByte() -> (readValue(buffer) as? List<Any?>)?.let { VTOColor.fromList(it) }
            133.toByte() -> (readValue(buffer) as? List<Any?>)?.let { VTOWatch.fromList(it) }
            134.toByte() -> (readValue(buffer) as? List<Any?>)?.let { ProductEntry.fromList(it) }
            else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        // Each value goes out as its tag byte and then its toList() fields, which writeValue
        // encodes in turn, so nested data classes use the same tags.
        when (value) {
            is ToggleMessage -> { stream.write(129); writeValue(stream, value.toList()) }
            is VTOBand -> { stream.write(130); writeValue(stream, value.toList()) }
            is VTOCase -> { stream.write(131); writeValue(stream, value.toList()) }
            is VTOColor -> { stream.write(132); writeValue(stream, value.toList()) }
            is VTOWatch -> { stream.write(133); writeValue(stream, value.toList()) }
            is ProductEntry -> { stream.write(134); writeValue(stream, value.toList()) }
            else -> super.writeValue(stream, value)
        }
    }
}

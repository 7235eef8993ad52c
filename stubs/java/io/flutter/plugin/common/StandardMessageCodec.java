// Stand-in for the Flutter engine (a host program that can't be had here): see README, "Stand-ins".
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A type-tagged binary codec for null, booleans, numbers, strings, byte and number arrays, lists
 * and maps. Subclasses add their own types by overriding {@link #writeValue} and
 * {@link #readValueOfType} with tags above 127.
 */
public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    private static final byte NULL = 0, TRUE = 1, FALSE = 2, INT = 3, LONG = 4, DOUBLE = 6, STRING = 7,
            BYTES = 8, INTS = 9, LONGS = 10, DOUBLES = 11, LIST = 12, MAP = 13, FLOATS = 14;

    @Override
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        writeValue(stream, message);
        ByteBuffer buffer = ByteBuffer.allocateDirect(stream.size());
        buffer.put(stream.toByteArray());
        return buffer;
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        // Flutter reads in the platform's native byte order from the buffer's current position.
        // This stub fixes little-endian order and rewinds, so it always reads from the start.
        message.order(ByteOrder.LITTLE_ENDIAN);
        message.rewind();
        Object value = readValue(message);
        if (message.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        return value;
    }

    /**
     * Sizes always take four bytes here. Flutter writes sizes below 254 in one byte, and larger
     * ones after a 254 or 255 marker in two or four bytes, so its buffers and these do not match.
     */
    protected static final void writeSize(ByteArrayOutputStream stream, int value) {
        writeInt(stream, value);
    }

    protected static final void writeInt(ByteArrayOutputStream stream, int value) {
        for (int i = 0; i < 4; i++) {
            stream.write(value >> (8 * i));
        }
    }

    protected static final void writeLong(ByteArrayOutputStream stream, long value) {
        for (int i = 0; i < 8; i++) {
            stream.write((int) (value >> (8 * i)));
        }
    }

    protected static final void writeBytes(ByteArrayOutputStream stream, byte[] bytes) {
        writeSize(stream, bytes.length);
        stream.write(bytes, 0, bytes.length);
    }

    protected void writeValue(ByteArrayOutputStream stream, Object value) {
        if (value == null) {
            stream.write(NULL);
        } else if (value instanceof Boolean) {
            stream.write((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            stream.write(INT);
            writeInt(stream, ((Number) value).intValue());
        } else if (value instanceof Long) {
            stream.write(LONG);
            writeLong(stream, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            // Flutter pads with zero bytes to an 8-byte boundary before a double, and to the
            // element width before number arrays. This stub writes no padding, and its reader
            // expects none.
            stream.write(DOUBLE);
            writeLong(stream, Double.doubleToLongBits(((Number) value).doubleValue()));
        } else if (value instanceof CharSequence) {
            stream.write(STRING);
            writeBytes(stream, value.toString().getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            stream.write(BYTES);
            writeBytes(stream, (byte[]) value);
        } else if (value instanceof int[]) {
            stream.write(INTS);
            int[] array = (int[]) value;
            writeSize(stream, array.length);
            for (int n : array) {
                writeInt(stream, n);
            }
        } else if (value instanceof long[]) {
            stream.write(LONGS);
            long[] array = (long[]) value;
            writeSize(stream, array.length);
            for (long n : array) {
                writeLong(stream, n);
            }
        } else if (value instanceof double[]) {
            stream.write(DOUBLES);
            double[] array = (double[]) value;
            writeSize(stream, array.length);
            for (double n : array) {
                writeLong(stream, Double.doubleToLongBits(n));
            }
        } else if (value instanceof float[]) {
            stream.write(FLOATS);
            float[] array = (float[]) value;
            writeSize(stream, array.length);
            for (float n : array) {
                writeInt(stream, Float.floatToIntBits(n));
            }
        } else if (value instanceof List) {
            stream.write(LIST);
            List<?> list = (List<?>) value;
            writeSize(stream, list.size());
            for (Object item : list) {
                writeValue(stream, item);
            }
        } else if (value instanceof Map) {
            stream.write(MAP);
            Map<?, ?> map = (Map<?, ?>) value;
            writeSize(stream, map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeValue(stream, entry.getKey());
                writeValue(stream, entry.getValue());
            }
        } else {
            // A BigInteger ends up here. Flutter's codec encodes it under tag 5 as hexadecimal
            // text, while this stub's reader throws on tag 5.
            throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
        }
    }

    /**
     * Reads the fixed four-byte size that writeSize produces, not Flutter's variable-length form.
     */
    protected static final int readSize(ByteBuffer buffer) {
        return buffer.getInt();
    }

    protected static final byte[] readBytes(ByteBuffer buffer) {
        byte[] bytes = new byte[readSize(buffer)];
        buffer.get(bytes);
        return bytes;
    }

    protected final Object readValue(ByteBuffer buffer) {
        if (!buffer.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        return readValueOfType(buffer.get(), buffer);
    }

    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        switch (type) {
            case NULL:
                return null;
            case TRUE:
                return true;
            case FALSE:
                return false;
            case INT:
                return buffer.getInt();
            case LONG:
                return buffer.getLong();
            case DOUBLE:
                return buffer.getDouble();
            case STRING:
                return new String(readBytes(buffer), StandardCharsets.UTF_8);
            case BYTES:
                return readBytes(buffer);
            case INTS: {
                int[] array = new int[readSize(buffer)];
                buffer.asIntBuffer().get(array);
                buffer.position(buffer.position() + 4 * array.length);
                return array;
            }
            case LONGS: {
                long[] array = new long[readSize(buffer)];
                buffer.asLongBuffer().get(array);
                buffer.position(buffer.position() + 8 * array.length);
                return array;
            }
            case DOUBLES: {
                double[] array = new double[readSize(buffer)];
                buffer.asDoubleBuffer().get(array);
                buffer.position(buffer.position() + 8 * array.length);
                return array;
            }
            case FLOATS: {
                float[] array = new float[readSize(buffer)];
                buffer.asFloatBuffer().get(array);
                buffer.position(buffer.position() + 4 * array.length);
                return array;
            }
            case LIST: {
                int size = readSize(buffer);
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(readValue(buffer));
                }
                return list;
            }
            case MAP: {
                int size = readSize(buffer);
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    Object key = readValue(buffer);
                    map.put(key, readValue(buffer));
                }
                return map;
            }
            default:
                throw new IllegalArgumentException("Message corrupted: unknown type " + type);
        }
    }
}

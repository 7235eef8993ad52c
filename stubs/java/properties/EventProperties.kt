// Stand-in for the engagement SDK's event attribute builder.
package properties

class EventProperties {
    val attributes = LinkedHashMap<String, Any?>()
    val dateAttributes = LinkedHashMap<String, String>()
    var isInteractive = true
        private set

    fun addAttribute(name: String, value: Any?): EventProperties = apply { attributes[name] = value }

    fun addDateAttribute(name: String, isoDate: String): EventProperties = apply { dateAttributes[name] = isoDate }

    fun setNonInteractive(): EventProperties = apply { isInteractive = false }
}

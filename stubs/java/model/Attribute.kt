// Stand-in for the engagement SDK's attribute model.
package model

class Attribute(val name: String, val value: Any, val attributeType: AttributeType)

enum class AttributeType {
    GENERAL,
    TIMESTAMP,
    LOCATION,
    DEVICE
}

package app.transform

import model.EventMeta
import org.json.JSONArray
import org.json.JSONObject

/** The instance an event from the Dart side is for: `accountMeta.appId` of its payload. */
fun eventMetaFromJson(json: JSONObject): EventMeta =
    EventMeta(json.getJSONObject("accountMeta").getString("appId"))

/** A copy of the array in which each object element is replaced by its values, in key order. */
fun JSONArray.toKeysValuesArray(): JSONArray {
    val result = JSONArray()
    for (i in 0 until length()) {
        val element = get(i)
        if (element is JSONObject) {
            element.keys().forEach { result.put(element.get(it)) }
        } else {
            result.put(element)
        }
    }
    return result
}

inline fun <reified T> JSONArray.hasElementOfType(): Boolean = (0 until length()).any { get(it) is T }

/** The object's values as strings, by key. */
fun JSONObject.toMapValues(): Map<String, String> = keys().asSequence().associateWith { getString(it) }

// Stand-in for the engagement SDK's JSON helpers.
package utils

import org.json.JSONArray

object JsonUtils {
    fun jsonArrayToList(array: JSONArray): List<String> = List(array.length()) { array.getString(it) }
}

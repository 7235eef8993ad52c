/*
 * Holds one nullable enable flag and converts it to and from a list, storing it at index 0.
 */
package unnamed

/**
 * Message carrying an optional enable flag.
 */
data class ToggleMessage (
  val enable: Boolean? = null
)
{
  companion object {
    fun fromList(list: List<Any>): ToggleMessage {
      val enable = list[0] as Boolean?
      return ToggleMessage(enable)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      enable,
    )
  }
}

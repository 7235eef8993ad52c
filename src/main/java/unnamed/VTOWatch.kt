/*
 * Carries one watch across the pigeon channel as a four-field list in a fixed order: guid, name,
 * optional image url and product GUIDs.
 */
package unnamed

/** Watch model with its image and the GUIDs of its products. */
data class VTOWatch (
  val guid: String,
  val name: String,
  val imageUrl: String?,
  val guids: List<String>
)
{
  companion object {
    /**
     * Positions must match toList's order, and a short list or a wrong type throws.
     */
    fun fromList(pigeonVar_list: List<Any?>): VTOWatch {
      val guid = pigeonVar_list[0] as String
      val name = pigeonVar_list[1] as String
      val imageUrl = pigeonVar_list[2] as String?
      val guids = pigeonVar_list[3] as List<String>
      return VTOWatch(guid, name, imageUrl, guids)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      guid,
      name,
      imageUrl,
      guids,
    )
  }
}

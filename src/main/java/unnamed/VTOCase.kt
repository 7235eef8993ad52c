package unnamed

/** Case of a watch with its label and the GUIDs of its products. */
data class VTOCase (
  val guid: String,
  val watchGuid: String,
  val label: String,
  val guids: List<String>
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): VTOCase {
      val guid = pigeonVar_list[0] as String
      val watchGuid = pigeonVar_list[1] as String
      val label = pigeonVar_list[2] as String
      val guids = pigeonVar_list[3] as List<String>
      return VTOCase(guid, watchGuid, label, guids)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      guid,
      watchGuid,
      label,
      guids,
    )
  }
}

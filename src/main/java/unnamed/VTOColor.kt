package unnamed

/** Colour of a watch's case (caseGuid set) or of a band (bandGuid set), with the GUIDs of its products. */
data class VTOColor (
  val watchGuid: String,
  val caseGuid: String?,
  val bandGuid: String?,
  val guids: List<String>
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): VTOColor {
      val watchGuid = pigeonVar_list[0] as String
      val caseGuid = pigeonVar_list[1] as String?
      val bandGuid = pigeonVar_list[2] as String?
      val guids = pigeonVar_list[3] as List<String>
      return VTOColor(watchGuid, caseGuid, bandGuid, guids)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      watchGuid,
      caseGuid,
      bandGuid,
      guids,
    )
  }
}

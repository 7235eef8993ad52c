/*
 * Describes a band entry with its watch, case and band GUIDs. It converts to and from a flat
 * nine-element list whose positions follow the constructor order.
 */
package unnamed

/**
 * Band entry with its display details and related GUIDs.
 */
data class VTOBand (
  val name: String,
  val watchName: String,
  val caseSize: String,
  /** Optional color name */
  val colorName: String?,
  /** Optional image URL */
  val imageUrl: String?,
  /** List of related GUIDs */
  val relatedGuids: List<String>,
  val watchGuid: String,
  val caseGuid: String,
  val bandGuid: String
)
{
  companion object {
    /**
     * Reads each field by fixed position, from name at index 0 to bandGuid at index 8. Indices 3
     * and 4 may hold null, and a wrong type at any index throws ClassCastException.
     */
    fun fromList(pigeonVar_list: List<Any>): VTOBand {
      val name = pigeonVar_list[0] as String
      val watchName = pigeonVar_list[1] as String
      val caseSize = pigeonVar_list[2] as String
      val colorName = pigeonVar_list[3] as String?
      val imageUrl = pigeonVar_list[4] as String?
      val relatedGuids = pigeonVar_list[5] as List<String>
      val watchGuid = pigeonVar_list[6] as String
      val caseGuid = pigeonVar_list[7] as String
      val bandGuid = pigeonVar_list[8] as String
      return VTOBand(name, watchName, caseSize, colorName, imageUrl, relatedGuids, watchGuid, caseGuid, bandGuid)
    }
  }
  /**
   * Writes fields in the same order that fromList reads them, so changing either one requires
   * changing the other.
   */
  fun toList(): List<Any?> {
    return listOf(
      name,
      watchName,
      caseSize,
      colorName,
      imageUrl,
      relatedGuids,
      watchGuid,
      caseGuid,
      bandGuid,
    )
  }
}

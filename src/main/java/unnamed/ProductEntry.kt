package unnamed

/** Product of the watch catalogue: its GUID, long name and price. */
data class ProductEntry (
  val guid: String,
  val longName: String,
  val price: Double
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): ProductEntry {
      val guid = pigeonVar_list[0] as String
      val longName = pigeonVar_list[1] as String
      val price = pigeonVar_list[2] as Double
      return ProductEntry(guid, longName, price)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      guid,
      longName,
      price,
    )
  }
}

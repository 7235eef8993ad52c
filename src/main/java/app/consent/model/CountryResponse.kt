/*
 * Holds a country lookup result as an immutable data class. Only enableTcfOptout may be null.
 */
package app.consent.model

data class CountryResponse(
    val continent: String,
    val country: String,
    val enableTcfOptout: Boolean?,
    val defaultCategory: String,
    val state: String,
    val behavior: String
)
{
    /**
     * Prints under the label GetCountryResponse, not the class name. A null enableTcfOptout
     * appears as "null".
     */
    override fun toString(): String {
        return "GetCountryResponse(" +
                "continent=$continent, " +
                "country=$country, " +
                "enableTcfOptout=$enableTcfOptout, " +
                "defaultCategory=$defaultCategory, " +
                "state=$state, " +
                "behavior=$behavior" +
                ")"
    }
}

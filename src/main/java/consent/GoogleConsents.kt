/*
 * Mutable, nullable Google consent flags, each bound by Gson to a snake_case JSON key; absent keys
 * leave null.
 */
package consent

import com.google.gson.annotations.SerializedName as c_2

data class GoogleConsents(
    @c_2("ads_storage") var grantedAdStorage: Boolean? = null,
    @c_2("analytics_storage") var grantedAnalyticsStorage: Boolean? = null,
    @c_2("ad_user_data") var grantedAdUserData: Boolean? = null,
    @c_2("ad_personalization") var grantedAdPersonalization: Boolean? = null
)

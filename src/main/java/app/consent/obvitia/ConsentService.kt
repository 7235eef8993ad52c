/*
 * Retrofit definitions for three calls: a domain config lookup with optional locale, state and
 * country, a behavior lookup by domain and IP address, and a consent upload that sends a
 * string-keyed map as the body.
 */
package app.consent.obvitia

import app.consent.model.ConfigResponse
import app.consent.model.CountryResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ConsentService {
    /**
     * Retrofit leaves null query values out of the URL.
     */
    @GET("content/{domain}/configs")
    fun getConfigs(
        @Path("domain") domain: String,
        @Query("locale") language: String?,
        @Query("state") state: String?,
        @Query("country") country: String?): Call<ConfigResponse>

    /**
     * The leading slash resolves against the host root, dropping any path in the base URL.
     */
    @GET("/mobile")
    fun getBehavior(
        @Query("domain") domain: String,
        @Query("ipaddress") ipaddress: String): Call<CountryResponse>

    @POST("v1/mobile/consents")
    fun postConsents(@Body post: HashMap<String, Any?>): Call<Void>

}

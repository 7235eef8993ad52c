package app.consent.obvitia

import android.util.Log
import app.consent.model.ConfigResponse
import app.consent.model.CountryResponse
import app.consent.model.PostConsentedDomainRequest
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ConsentApiClient() {

    /**
     * Two clients share one service interface; each endpoint only resolves correctly against its
     * matching base URL.
     */
    private val consentApi: ConsentService = Retrofit.Builder()
        .baseUrl(System.getProperty("consent.server", "https://consent.obvitia.com"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ConsentService::class.java)

    private val mobileConsentApi: ConsentService = Retrofit.Builder()
        .baseUrl(System.getProperty("consent.mobile.server", "https://mobile-consent.obvitia.com/api/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ConsentService::class.java)

    /**
     * Get domain configuration
     * @param domain consent domain
     * @param language locale (optional)
     * @param state State Prefix (optional)
     * @param country country prefix (optional)
     **/
    fun getConfigs(
        domain: String,
        language: String?,
        state: String?,
        country: String?,
        callback: Callback<ConfigResponse>) {

        // Enqueue runs the request asynchronously and delivers the result to callback.
        val configs = mobileConsentApi.getConfigs(domain, language, state, country)
        configs.enqueue(callback)
    }

    /**
     * Query the API for the country related to an IP Address
     * @param ipAddress the user's IP address
     * @param domain consent domain
     **/
    fun getCountryByIp(domain: String, ipAddress: String, callback: Callback<CountryResponse>) {
        Log.e("Get Country by IP", ipAddress)
        // Uses the consent host, whose "/mobile" path is absolute and so ignores any base path.
        consentApi.getBehavior(domain, ipAddress).enqueue(callback)
    }

    fun postConsent(request: PostConsentedDomainRequest, callback: Callback<Void>) {

        // Null fields are put into the map too, and the converter decides whether they appear in
        // the request body.
        val post: HashMap<String, Any?> = HashMap<String, Any?>()
        post["consentId"] = request.consentId
        post["country"] = request.country
        post["domains"] = request.domains
        post["entryDate"] = request.entryDate
        post["os"] = request.os
        post["partialIp"] = request.partialIp
        post["sdk"] = request.sdk
        Log.e("Consent Request","$post")

        mobileConsentApi.postConsents(post).enqueue(callback)
    }
}

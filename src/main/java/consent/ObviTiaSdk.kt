/*
 * Coordinates the consent flow. configure() records the domain and language, loads the
 * last-updated time, finds a local IPv4 address and asks the API for the visitor's country. The
 * country callback stores country, state and default categories, may request the consent config,
 * and then starts a behavior request whose result arrives in onResult(). onResult() decides
 * whether to launch the consent activity and whether implied consent applies, and changes to the
 * stored googleConsents preference are forwarded to the optional onGoogleConsent callback.
 */
package consent

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.icu.util.Calendar
import android.util.Log
import app.consent.model.ConfigResponse
import app.consent.model.CountryResponse
import com.jalbevik.androidmobileconsentsdk.ObviTiaConsentActivity
import app.consent.obvitia.BehaviorCallback
import app.consent.obvitia.BehaviorRequestTask
import app.consent.obvitia.ConsentApiClient
import app.consent.obvitia.ConsentPreferenceWriter
import app.consent.obvitia.ConsentStore
import app.consent.obvitia.NetworkChecker
import model.ConsentRecord
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import util.PrefsUtil
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.sql.Timestamp
import java.util.Locale

class ObviTiaSdk(
    context: Context,
    private val sdkMode: SdkMode,
    private val onGoogleConsent: ((GoogleConsentsScope) -> Unit)?
) : BehaviorCallback {
    
    companion object {
        private const val ICAL_YEAR = 13
    }
    
    private val context: Context = context.applicationContext
    /**
     * Empty until configure() or openConsentManager() sets it; it is sent with the country, config
     * and behavior requests and with activity launches from onResult().
     */
    private var domain: String = ""
    private var language: String? = null
    /**
     * Set only by configure(), so openConsentManager() with an ip does not change the address used
     * by postConsentData().
     */
    private var ip: String? = null
    private var lastUpdated = Timestamp(0)
    /**
     * Filled from the country response's enableTcfOptout and read by configCallback. The config
     * request is issued only after that assignment, so the value is current there; null counts as
     * disabled.
     */
    private var adConsentEnabled: Boolean? = false
    
    /**
     * Lazy, so the ConsentPreferences file is opened only when isConsentPresent() is first called.
     */
    private val consentPrefs by lazy { ConsentPreferences(context) }
    private val store by lazy { ConsentStore(context) }
    
    private val apiClient = ConsentApiClient()

    private val consentStore = ConsentStore(context)
    
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly; a lambda
     * passed inline could be collected and stop firing.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
        notifyGoogleConsents(sharedPreferences, key)
    }
    
    /**
     * Registers the listener only when a Google consent callback exists, then makes this instance
     * the one SdkHolder returns, replacing any earlier instance.
     */
    init {
        // Register preference listener if callback is provided
        onGoogleConsent?.let {
            consentStore.getPreferences().registerOnSharedPreferenceChangeListener(
                preferenceListener
            )
        }
        
        // Register in global holder
        SdkHolder.sdk = this
    }
    
    /**
     * Callback for domain/country API
     */
    private val domainCallback = object : Callback<CountryResponse> {
        override fun onResponse(call: Call<CountryResponse>, response: Response<CountryResponse>) {
            if (response.isSuccessful) {
                val countryResponse = response.body()
                
                val country = countryResponse?.country?.lowercase(Locale.ROOT)
                val state = countryResponse?.state?.lowercase(Locale.ROOT)
                adConsentEnabled = countryResponse?.enableTcfOptout
                
                // Save country, state and default categories
                consentStore.saveCountry(country ?: "Others")
                // As with country, a missing state is stored as Others; a missing default category
                // is stored as an empty string.
                consentStore.saveState(state ?: "Others")
                consentStore.saveDefaultCategories(countryResponse?.defaultCategory ?: "")
                
                Log.e("Consent Country", "Country: ${countryResponse?.country} Behaviour: ${countryResponse?.behavior} " +
                        "DefCat: ${countryResponse?.defaultCategory}")
                
                val consentData = consentStore.getGoogleConsents()
                
                // Fetch the consent config if a callback is set and no Google consents are stored
                if (onGoogleConsent != null && consentData == null) {
                    // Passes the lowercased state and country, which may be null; domain and
                    // language come from fields set by configure() or openConsentManager().
                    fetchConsentConfig(domain, language, state, country)
                }
                
                // Request the consent behavior for the domain
                postConsentData()
            }
        }
        
        // Failures are only logged; no config or behavior request is made, so onResult() does not
        // run for this attempt.
        override fun onFailure(call: Call<CountryResponse>, t: Throwable) {
            Log.e("Consent Country", "Problem calling API {${t.message}}")
        }
    }
    
    /**
     * Callback for configs API
     */
    private val configCallback = object : Callback<ConfigResponse> {
        override fun onResponse(call: Call<ConfigResponse>, response: Response<ConfigResponse>) {
            if (response.isSuccessful) {
                val configResponse = response.body()
                
                consentStore.saveGcmDefaults(configResponse?.gcmDefaults)
                
                // True only when gcmSettings is present and yields a JSONObject with at least one
                // key; a JSONException from malformed settings is not caught here.
                val advertiserConsentEnabled = configResponse != null && 
                                              configResponse.gcmSettings != null && 
                                              JSONObject(configResponse.gcmSettings).length() > 0
                // Starts from the writer's default TC data and adds the advertiser-consent flag
                // before any write.
                val tcData = ConsentPreferenceWriter.getDefaultTcData().apply {
                    put("enableAdvertiserConsentMode", advertiserConsentEnabled)
                }
                
                // TC defaults are written only in IabTCFv_2_2 mode when the country response
                // enabled TCF opt-out; otherwise the null context skips the block.
                val applicationContext = if (sdkMode == SdkMode.IabTCFv_2_2 && 
                                            adConsentEnabled == true) {
                    context
                } else {
                    null
                }
                
                // Apply defaults if needed
                applicationContext?.let { ctx ->
                    val sharedPrefs = PrefsUtil.getDefaultPreferences(ctx)
                    sharedPrefs?.let { prefs ->
                        with(ConsentPreferenceWriter) { prefs.saveTcDataAsDefaults(tcData.toString()) }
                    }
                }
                
                Log.e("Consent Configs", "GCM DEFAULTS: ${configResponse?.gcmDefaults}")
            }
        }
        
        override fun onFailure(call: Call<ConfigResponse>, t: Throwable) {
            Log.e("Consent Configs", "Problem calling API {${t.message}}")
        }
    }
    
    /**
     * Fetches configurations from the API
     */
    private fun fetchConsentConfig(domain: String, language: String?, state: String?, country: String?) {
        apiClient.getConfigs(domain, language, state, country, configCallback)
    }

    /**
     * Fetches country information from API
     */
    private fun fetchCountryInfo(domain: String, ip: String) {
        apiClient.getCountryByIp(domain, ip, domainCallback)
    }
    
    /**
     * Get local IP address
     */
    private fun getLocalIpAddress(): String {
        // Returns the first non-loopback IPv4 address found while walking every interface in
        // enumeration order; IPv6 addresses are skipped.
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces?.hasMoreElements() == true) {
                val networkInterface = interfaces.nextElement()
                val addresses = networkInterface.inetAddresses
                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement()
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.hostAddress
                    }
                }
            }
        } catch (ex: SocketException) {
            // A SocketException is logged and falls through to the empty-string result, the same
            // as finding no address.
            Log.e("ObviTia.kt", "error getLocalIpAddress ${ex.message}")
            ex.printStackTrace()
        }
        return ""
    }
    
    /**
     * Consent records
     */
    val consentRecords: List<ConsentRecord>
        get() = loadConsentRecords()
    
    /**
     * Reads through the separate store instance on every access of consentRecords; nothing is
     * cached here.
     */
    private fun loadConsentRecords(): List<ConsentRecord> {
        return store.getConsentRecords()
    }
    
    /**
     * Notify Google consent preferences
     */
    private fun notifyGoogleConsents(sharedPreferences: SharedPreferences?, key: String?) {
        // Every other key change is ignored, and a null stored value sends nothing to the
        // callback.
        if (key == "googleConsents") {
            val googleConsents = consentStore.getGoogleConsents()
            
            if (googleConsents != null) {
                val googleConsentsProxy = GoogleConsentsScope(
                    grantedAdStorage = googleConsents.grantedAdStorage,
                    grantedAnalyticsStorage = googleConsents.grantedAnalyticsStorage,
                    grantedAdUserData = googleConsents.grantedAdUserData,
                    grantedAdPersonalization = googleConsents.grantedAdPersonalization
                )
                onGoogleConsent?.invoke(googleConsentsProxy)
            }
        }
    }
    
    /**
     * Callback from the behavior request task
     */
    override fun onResult(output: String) {
        if (output.isEmpty()) return
        
        // JSONObject throws JSONException for malformed text, and get throws if the behavior key
        // is missing; neither is caught here.
        val json = JSONObject(output)
        val behavior = json["behavior"].toString()
        
        if (behavior == "expressed") {
            Log.e("Consent Behaviour", behavior)
            consentStore.setImpliedConsent(false)
            
            // Treats an empty consent string, or a stored behavior containing implied, as needing
            // fresh consent, but the activity opens only when no consent records exist.
            if (consentStore.getConsentData().length < 1 || consentStore.getConsentBehavior().contains("implied")) {
                if (consentRecords.isEmpty()) {
                    // NEW_TASK is required because the launch uses the application context, not an
                    // Activity.
                    val intent = Intent(context, ObviTiaConsentActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        putExtra("sdkMode", sdkMode)
                        putExtra("domain", domain)
                        language?.let { putExtra("language", it) }
                    }
                    context.startActivity(intent)
                }
            } else {
                // lastUpdDt is lastUpdated moved forward by ICAL_YEAR calendar months.
                val calendar = Calendar.getInstance().apply {
                    time = lastUpdated
                    add(Calendar.MONTH, ICAL_YEAR)
                }
                val lastUpdDt = Timestamp(calendar.time.time)
                
                if (consentStore.getConsentData().isNotEmpty() && 
                    (lastUpdated == lastUpdDt || lastUpdated.after(lastUpdDt))) {
                    val intent = Intent(context, ObviTiaConsentActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        putExtra("sdkMode", sdkMode)
                        putExtra("domain", domain)
                        language?.let { putExtra("language", it) }
                    }
                    context.startActivity(intent)
                }
            }
            
            // Saved after the launch checks, so the contains-implied test above sees the behavior
            // from the previous call, not this one.
            consentStore.saveConsentBehavior(behavior)
        }
        
        // Any behavior other than expressed or implied falls through both branches and stores
        // nothing.
        if (behavior == "implied") {
            Log.e("Consent Behaviour", behavior)
            
            // With no stored consent data, implied consent is switched on; otherwise it is
            // cleared, and only the date check below can set it again.
            if (consentStore.getConsentData().length < 1) {
                consentStore.setImpliedConsent(true)
            } else {
                consentStore.setImpliedConsent(false)
                
                val calendar = Calendar.getInstance().apply {
                    time = lastUpdated
                    add(Calendar.MONTH, ICAL_YEAR)
                }
                val lastUpdDt = Timestamp(calendar.time.time)
                
                if (lastUpdated == lastUpdDt || lastUpdated.after(lastUpdDt)) {
                    consentStore.setImpliedConsent(true)
                }
            }
            
            consentStore.saveConsentBehavior(behavior)
        }
    }
    
    /**
     * Requests the consent behavior for the current domain
     */
    fun postConsentData() {
        // The task reports to onResult() through response, which is set before execute(); it uses
        // the domain and ip fields as they are at this moment.
        BehaviorRequestTask(context, domain, ip).apply {
            response = this@ObviTiaSdk
            execute()
        }
    }
    
    /**
     * Get the stored consent script; in IAB TCF mode it is prefixed with the TC string cookie
     * @return consent script
     */
    fun getConsentString(): String? {
        var consentString = consentStore.getConsentScript()
        
        if (consentString != null && sdkMode == SdkMode.IabTCFv_2_2) {
            val sharedPrefs = PrefsUtil.getDefaultPreferences(context)
            if (sharedPrefs != null) {
                val tcStringFromPref = sharedPrefs.getString("IABTCF_TCString", null)
                if (tcStringFromPref != null) {
                    // For example, TC string ABC and script S become
                    // document.cookie="euconsent-v2=ABC"; followed by a newline and then S.
                    consentString = "document.cookie=\"euconsent-v2=$tcStringFromPref\";\n$consentString"
                }
            }
        }
        
        return consentString
    }
    
    fun isConsentPresent(): Boolean {
        return consentPrefs.isConsentPresent
    }

    /**
     * Open consent manager activity
     */
    fun openConsentManager(domainName: String, language: String, ip: String? = null) {
        val message = String.format("Opening %s CM with Language %s", domainName, language)
        Log.e("ObviTia", message)
        
        // Updates domain for later requests but leaves the language and ip fields unchanged.
        this.domain = domainName
        
        val intent = Intent(context, ObviTiaConsentActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("sdkMode", sdkMode)
            putExtra("domain", domainName)
            putExtra("ip", ip)
            putExtra("language", language)
        }
        context.startActivity(intent)

        // Only an explicit ip saves the address and triggers a country lookup, and with it the
        // config and behavior requests.
        ip?.let { ipAddress ->
            consentStore.saveIp(ipAddress)
            fetchCountryInfo(domainName, ipAddress)
        }
    }

    /**
     * Initialize the SDK with domain
     */
    fun configure(domainName: String, language: String? = null) {
        this.domain = domainName
        this.language = language
        
        // Loaded before any network call so onResult() compares against the stored time; the
        // stored value is used as epoch milliseconds.
        lastUpdated = Timestamp(consentStore.getLastUpdated())
        
        val networkChecker = NetworkChecker(context)
        // Without a network nothing is fetched, so no behavior request runs and ip keeps its
        // earlier value.
        if (networkChecker.isNetworkAvailable()) {
            val localIp = getLocalIpAddress()
            consentStore.saveIp(localIp)
            ip = localIp
            fetchCountryInfo(domainName, localIp)
        }
    }
}

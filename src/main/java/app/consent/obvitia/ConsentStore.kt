package app.consent.obvitia

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.os.Build
import com.google.gson.Gson
import consent.GoogleConsents
import model.ConsentRecord
import org.json.JSONArray
import org.json.JSONObject
import util.PrefsUtil
import java.util.UUID

/**
 * Keeps the consent SDK's state: domain, language, location, behavior, the consent the page saved,
 * its records and the asset stamps of the last download.
 */
class ConsentStore(context: Context) : ContextWrapper(context.applicationContext) {

    companion object {
        private const val STORE_KEY = "com.obvitia.consentsdk.STORE_KEY"
        private const val DOMAIN = "domain"
        private const val LANGUAGE = "language"
        private const val COUNTRY = "country"
        private const val STATE = "state"
        private const val IP = "ip"
        private const val DEFAULT_CATEGORIES = "defaultCategories"
        private const val GCM_DEFAULTS = "gcmDefaults"
        private const val GOOGLE_CONSENTS = "googleConsents"
        private const val IMPLIED_CONSENT = "impliedConsent"
        private const val BEHAVIOR = "consentBehavior"
        private const val CONSENT_DATA = "consentData"
        private const val CONSENT_SCRIPT = "consentScript"
        private const val CONSENT_JSON = "consentJson"
        private const val CONSENT_RECORDS = "consentRecords"
        private const val CONSENT_ID = "consentId"
        private const val LAST_UPDATED = "lastUpdated"
        private const val LAST_MODIFIED = "lastModified"
    }

    private val prefs: SharedPreferences = getSharedPreferences(STORE_KEY, MODE_PRIVATE)

    fun getPreferences(): SharedPreferences = prefs

    /** Forgets the downloaded assets' bookkeeping (domain, language, stamps); consent and location stay. */
    fun clear() = prefs.edit().remove(DOMAIN).remove(LANGUAGE).remove(LAST_MODIFIED).apply()

    fun matchesDomainName(domainName: String): Boolean = prefs.getString(DOMAIN, null) == domainName

    fun setDomainName(domainName: String) = prefs.edit().putString(DOMAIN, domainName).apply()

    fun getLanguage(): String? = prefs.getString(LANGUAGE, null)

    fun setLanguage(language: String) = prefs.edit().putString(LANGUAGE, language).apply()

    fun getCountry(): String = prefs.getString(COUNTRY, "") ?: ""

    fun saveCountry(country: String) = prefs.edit().putString(COUNTRY, country).apply()

    fun getState(): String = prefs.getString(STATE, "") ?: ""

    fun saveState(state: String) = prefs.edit().putString(STATE, state).apply()

    fun getIpAddress(): String = prefs.getString(IP, "") ?: ""

    fun saveIp(ip: String) = prefs.edit().putString(IP, ip).apply()

    fun saveDefaultCategories(categories: String) = prefs.edit().putString(DEFAULT_CATEGORIES, categories).apply()

    fun saveGcmDefaults(gcmDefaults: String?) = prefs.edit().putString(GCM_DEFAULTS, gcmDefaults).apply()

    /** The Google consent (GTAG) JSON the page saved, or null when none was saved. */
    fun getGoogleConsents(): GoogleConsents? =
        prefs.getString(GOOGLE_CONSENTS, null)?.let { Gson().fromJson(it, GoogleConsents::class.java) }

    fun saveGTagConsent(consent: String) = prefs.edit().putString(GOOGLE_CONSENTS, consent).apply()

    fun setImpliedConsent(implied: Boolean) = prefs.edit().putBoolean(IMPLIED_CONSENT, implied).apply()

    fun getConsentBehavior(): String = prefs.getString(BEHAVIOR, "") ?: ""

    fun saveConsentBehavior(behavior: String) = prefs.edit().putString(BEHAVIOR, behavior).apply()

    fun getConsentData(): String = prefs.getString(CONSENT_DATA, "") ?: ""

    fun getConsentScript(): String? = prefs.getString(CONSENT_SCRIPT, null)

    fun getLastUpdated(): Long = prefs.getLong(LAST_UPDATED, 0)

    /** Saves the consent and script the page sent, stamps the time and adds a consent record. */
    fun saveWebConsentData(consent: String, script: String) {
        val now = System.currentTimeMillis()
        val records = JSONArray(prefs.getString(CONSENT_RECORDS, "[]"))
            .put(JSONObject().put("consent", consent).put("script", script).put("date", now))
        prefs.edit()
            .putString(CONSENT_DATA, consent)
            .putString(CONSENT_SCRIPT, script)
            .putLong(LAST_UPDATED, now)
            .putString(CONSENT_RECORDS, records.toString())
            .apply()
    }

    fun getConsentRecords(): List<ConsentRecord> {
        val records = JSONArray(prefs.getString(CONSENT_RECORDS, "[]"))
        return (0 until records.length()).map {
            val record = records.getJSONObject(it)
            ConsentRecord(record.getString("consent"), record.getString("script"), record.getLong("date"))
        }
    }

    fun saveConsentJson(json: String) = prefs.edit().putString(CONSENT_JSON, json).apply()

    fun getConsentAsJson(): JSONObject = JSONObject(prefs.getString(CONSENT_JSON, "{}") ?: "{}")

    /** The TC string kept under the IAB TCF key in the default preferences. */
    fun getTcString(): String? = PrefsUtil.getDefaultPreferences(this)?.getString("IABTCF_TCString", null)

    /** This installation's consent id, made once. */
    val storedConsentId: String?
        get() = prefs.getString(CONSENT_ID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(CONSENT_ID, it).apply()
        }

    /** The consent domain the app is configured with. */
    val storedAppId: String?
        get() = prefs.getString(DOMAIN, null)

    val storedDeviceInfo: String?
        get() = "${Build.MANUFACTURER} ${Build.MODEL}"

    /** The stamp saved for each asset name of the manifest, null for an asset not seen before. */
    fun getLastModifiedMap(manifest: String?): Map<String, String?> {
        val stored = JSONObject(prefs.getString(LAST_MODIFIED, "{}") ?: "{}")
        val assets = JSONObject(manifest ?: "{}").optJSONArray("assets") ?: JSONArray()
        return (0 until assets.length()).map { assets.getJSONObject(it).getString("name") }
            .associateWith { if (stored.has(it)) stored.getString(it) else null }
    }

    fun saveLastModified(manifest: String?) {
        val assets = JSONObject(manifest ?: "{}").optJSONArray("assets") ?: JSONArray()
        val stamps = JSONObject()
        for (i in 0 until assets.length()) {
            val asset = assets.getJSONObject(i)
            stamps.put(asset.getString("name"), asset.getString("lastModified"))
        }
        prefs.edit().putString(LAST_MODIFIED, stamps.toString()).apply()
    }

    /**
     * True when stamps are stored and the manifest lists another set of assets than they cover,
     * so the files on disk (chunks appended into one file) no longer match the manifest. The stale
     * stamps are dropped then, so the next conditional load fetches every file and saves new ones.
     */
    fun shouldForceDownload(manifest: String?): Boolean {
        val stored = JSONObject(prefs.getString(LAST_MODIFIED, "{}") ?: "{}")
        if (stored.length() == 0) return false
        val changed = getLastModifiedMap(manifest).keys != stored.keys().asSequence().toSet()
        if (changed) prefs.edit().remove(LAST_MODIFIED).apply()
        return changed
    }
}

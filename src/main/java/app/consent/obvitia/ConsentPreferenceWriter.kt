package app.consent.obvitia

import android.content.SharedPreferences
import android.util.Log
import org.json.JSONObject

/**
 * Writes IAB TCF v2 consent data into SharedPreferences under the standard IABTCF_ keys.
 */
object ConsentPreferenceWriter {

    private val LOCK = Any()

    /**
     * Saves the tcData as defaults.
     * Does nothing if a tcString is already stored.
     */
    fun SharedPreferences.saveTcDataAsDefaults(tsDataJSON: String) =
        saveTcDataInternal(tsDataJSON, true)

    /**
     * Saves the tcData to the IABTCF preference keys.
     */
    fun SharedPreferences.saveTcData(tsDataJSON: String) =
        saveTcDataInternal(tsDataJSON, false)

    private fun SharedPreferences.saveTcDataInternal(
        tsDataJSON: String,
        saveAsDefaults: Boolean,
    ) {
        val editor = edit()
        // Any parse failure returns before the lock is taken, leaving stored preferences
        // untouched.
        val jsonObject = try {
            JSONObject(tsDataJSON)
        } catch (t: Throwable) {
            Log.e("IabTCFv2", "Malformed tcData: $tsDataJSON")
            return
        }

        // Reading the existing keys and queuing the edit happen under one lock so two concurrent
        // saves cannot both compute the removal set from the same snapshot.
        synchronized(LOCK) {
            // An empty or null stored tcString counts as absent, so defaults are written until a
            // real tcString exists.
            if (saveAsDefaults && !getString("IABTCF_TCString", "").isNullOrBlank()) {
                // A stored tcString means the defaults were already captured.
                return
            }

            // Currently stored restriction keys; those missing from the new data get removed.
            val restrictionKeys = findStringsContaining("IABTCF_PublisherRestrictions")

            // The editor is created before the lock but only committed here; apply() persists
            // asynchronously.
            editor.writeTcData(jsonObject, restrictionKeys)
            editor.apply()
        }
    }

    /**
     * Returns the built-in default tcData.
     */
    fun getDefaultTcData() =
        JSONObject("""{"cmpId":47,"cmpVersion":2,"gdprApplies":true,"tcfPolicyVersion":4,"tcString":"CP4lCQAP4lCQAAvACDENAjEgAAAAAEPgAAAADCQAAGEgAAAA.YAAAAAAAAAAA","isServiceSpecific":true,"useNonStandardStacks":false,"publisherCC":"AA","purposeOneTreatment":false,"purpose":{"consents":"","legitimateInterests":"01000011111"},"vendor":{"consents":"","legitimateInterests":""},"specialFeatureOptins":"","publisher":{"consents":"","legitimateInterests":"","customPurpose":{"consents":"","legitimateInterests":""},"restrictions":{}}}""")

    /**
     * Writes the tcData to storage
     */
    private fun SharedPreferences.Editor.writeTcData(tcData: JSONObject, storedRestrictionKeys: List<String>) {
        putInt("IABTCF_CmpSdkID", tcData.optInt("cmpId"))
        putInt("IABTCF_CmpSdkVersion", tcData.optInt("cmpVersion"))
        putInt("IABTCF_PolicyVersion", tcData.optInt("tcfPolicyVersion"))
        // gdprApplies is written only when present, so an older stored value survives data that
        // omits it.
        tcData.takeIf { it.has("gdprApplies") }?.also { putInt("IABTCF_gdprApplies", it.getBoolean("gdprApplies").booleanToInt()) }
        tcData.takeIf { it.has("enableAdvertiserConsentMode") }?.also { putBoolean("IABTCF_enableAdvertiserConsentMode", it.getBoolean("enableAdvertiserConsentMode")) }
        putString("IABTCF_PublisherCC", tcData.optString("publisherCC"))
        putInt("IABTCF_PurposeOneTreatment", tcData.optBoolean("purposeOneTreatment").booleanToInt())
        putInt("IABTCF_UseNonStandardTexts", tcData.optBoolean("useNonStandardTexts").booleanToInt())
        // optString yields "" when tcString is missing, which later makes saveTcDataAsDefaults
        // treat storage as empty again.
        putString("IABTCF_TCString", tcData.optString("tcString"))
        tcData.optJSONObject("vendor")?.also {
            putString("IABTCF_VendorConsents", it.optString("consents"))
            putString("IABTCF_VendorLegitimateInterests", it.optString("legitimateInterests"))
        }
        tcData.optJSONObject("purpose")?.also {
            putString("IABTCF_PurposeConsents", it.optString("consents"))
            putString("IABTCF_PurposeLegitimateInterests", it.optString("legitimateInterests"))
        }
        putString("IABTCF_SpecialFeaturesOptIns", tcData.optString("specialFeatureOptins"))
        // Stored restriction keys; every key not seen below is removed at the end
        val nonSeenRestrictions = storedRestrictionKeys.toMutableSet()
        // Get Publisher (TC) Data
        tcData.optJSONObject("publisher")?.also { publisher ->
            putString("IABTCF_PublisherConsent", publisher.optString("consents"))
            putString("IABTCF_PublisherLegitimateInterests", publisher.optString("legitimateInterests"))
            // get custom purpose
            publisher.optJSONObject("customPurpose")?.also {
                putString("IABTCF_PublisherCustomPurposesConsents", it.optString("consents"))
                putString("IABTCF_PublisherCustomPurposesLegitimateInterests", it.optString("legitimateInterests"))
            }
            // get restrictions (if there are any)
            publisher.optJSONObject("restrictions")?.also { restrictions ->
                restrictions.keys().forEach { purposeId ->
                    val key = "IABTCF_PublisherRestrictions$purposeId"
                    // Each restriction is stored under its purpose id, e.g. purpose "3" becomes
                    // IABTCF_PublisherRestrictions3.
                    putString(key, restrictions.optString(purposeId))
                    // restriction was seen so it is no longer a candidate for removal
                    nonSeenRestrictions.remove(key)
                }
            }
        }
        // Remove stored restrictions that were not seen
        nonSeenRestrictions.forEach {
            // Restriction keys stored earlier but absent from this tcData are dropped so stale
            // restrictions do not outlive a new consent.
            remove(it)
        }
    }

    /**
     * Boolean flags are stored as 1 or 0 integers.
     */
    private fun Boolean.booleanToInt() = if (this) 1 else 0

    /**
     * Finds the String keys that contain the provided value in the current shared preferences.
     */
    private fun SharedPreferences.findStringsContaining(containVal: String): List<String> {
        // Matches by substring across every stored key regardless of value type.
        return all.keys.filter { it.contains(containVal) }
    }
}

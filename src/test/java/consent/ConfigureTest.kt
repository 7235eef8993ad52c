/*
 * Runs configure once against a server that serves location, config and behavior replies, then
 * checks what was stored. The config request must carry the locale plus the lowercased state and
 * country. ConsentStore must keep the country, the state and the gcmDefaults string. The default
 * shared preferences must hold the IABTCF values.
 */
package consent

import app.consent.obvitia.ConsentStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import util.PrefsUtil

@RunWith(RobolectricTestRunner::class)
class ConfigureTest : ConsentTestBase() {

    @Test fun configureFetchesCountryAndConfigAndWritesTcDefaults() {
        server.put("mobile", """{"continent":"EU","country":"DE","enableTcfOptout":true,"defaultCategory":"C0001",
            "state":"BY","behavior":"implied"}""")
        server.put("api/content/example.com/configs", """{"attSupport":"false","assetBaseUrl":"","domain":"example.com",
            "locale":"en","gcmSettings":"{\"ad_storage\":\"C0004\"}","gcmDefaults":"{\"ad_storage\":\"denied\"}"}""")
        server.put("behavior", """[{"behavior":"implied"}]""")
        var scope: GoogleConsentsScope? = null

        ObviTiaSdk(app, SdkMode.IabTCFv_2_2) { scope = it }.configure("example.com", "en")
        // The test waits for both the behavior request and a stored behavior, since the checks
        // below need both.
        waitFor { requested("/behavior") && ConsentStore(app).getConsentBehavior().isNotEmpty() }

        assertTrue(server.requests().any { it.uri.startsWith("/api/content/example.com/configs?locale=en&state=by&country=de") })
        val store = ConsentStore(app)
        // The served DE and BY are stored in lowercase.
        assertEquals("de", store.getCountry())
        assertEquals("by", store.getState())
        assertEquals("{\"ad_storage\":\"denied\"}", store.getPreferences().getString("gcmDefaults", null))
        // The IABTCF keys are read from the default shared preferences, not from ConsentStore.
        val iab = PrefsUtil.getDefaultPreferences(app)!!
        assertEquals(47, iab.getInt("IABTCF_CmpSdkID", 0))
        assertTrue(iab.getBoolean("IABTCF_enableAdvertiserConsentMode", false))
        // implied behavior with no consent saved yet
        assertEquals("implied", store.getConsentBehavior())
        // The impliedConsent flag is set to true in ConsentStore's preferences.
        assertTrue(store.getPreferences().getBoolean("impliedConsent", false))
    }
}

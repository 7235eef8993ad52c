/*
 * Checks how the consent SDK's configure step acts on the behavior the server returns. Both tests
 * call configure(), which serves a location reply on the mobile path, starts the SDK and waits
 * until a behavior has been stored. server, app and waitFor are inherited from ConsentTestBase.
 */
package consent

import app.consent.obvitia.ConsentStore
import com.jalbevik.androidmobileconsentsdk.ObviTiaConsentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BehaviorTest : ConsentTestBase() {

    private fun configure() {
        // The location reply itself says expressed. The first test serves no reply on the behavior
        // path.
        server.put("mobile", """{"continent":"EU","country":"FR","defaultCategory":"C0001","state":"","behavior":"expressed"}""")
        ObviTiaSdk(app, SdkMode.IabTCFv_2_2, null).configure("example.com", "fr")
        waitFor { ConsentStore(app).getConsentBehavior().isNotEmpty() }
    }

    @Test fun unansweredBehaviorRequestCountsAsExpressedAndOpensTheConsentScreen() {
        configure()

        // A behavior request was made with the domain and an ipaddress parameter.
        assertTrue(server.requests().any { it.uri.startsWith("/behavior?domain=example.com&ipaddress=") })
        // nextStartedActivity takes the activity that was started, showing the consent screen was
        // opened with the domain, language and mode as extras.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ObviTiaConsentActivity::class.java.name, intent.component!!.className)
        assertEquals("example.com", intent.getStringExtra("domain"))
        assertEquals("fr", intent.getStringExtra("language"))
        assertEquals(SdkMode.IabTCFv_2_2, intent.getSerializableExtra("sdkMode"))
        assertEquals("expressed", ConsentStore(app).getConsentBehavior())
    }

    @Test fun expressedBehaviorKeepsTheScreenClosedOnceConsentIsSaved() {
        // A consent is saved before configure runs, so an expressed behavior opens no consent
        // screen.
        ConsentStore(app).saveWebConsentData("{\"C0001\":true}", "")
        server.put("behavior", """[{"behavior":"expressed"}]""")
        configure()

        assertNull(shadowOf(app).nextStartedActivity)
    }
}

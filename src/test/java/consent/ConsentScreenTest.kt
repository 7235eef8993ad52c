/*
 * Drives the consent screen end to end under Robolectric. openConsentScreen fills the local server
 * with a manifest, split script parts and the location and behavior answers, asks the SDK to open
 * the consent manager, and builds the activity from the intent the SDK started. It then waits
 * until the WebView has loaded the index page and the behavior request was made. The page helper
 * plays the page's script by calling methods on the JavaScript bridge through reflection. The
 * tests check the files written under filesDir/public, the POST to the consents endpoint, what the
 * store keeps offline, and the consent string, records and Google scope callback after the page
 * saves.
 */
package consent

import android.content.Intent
import android.net.ConnectivityManager
import android.webkit.WebView
import app.consent.obvitia.ConsentStore
import com.jalbevik.androidmobileconsentsdk.ObviTiaConsentActivity
import com.samsung.ecomm.global.shop_app.R
import model.ConsentRecord
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ConsentScreenTest : ConsentTestBase() {

    /**
     * Both fields are set by openConsentScreen, or inline in the offline test, before page runs;
     * page reads webView, so calling it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: ObviTiaConsentActivity
    private lateinit var webView: WebView

    /** Opens the consent manager from the SDK and waits until the page of the downloaded assets loads. */
    private fun openConsentScreen(sdk: ObviTiaSdk) {
        val cdn = server.url() + "/cdn"
        server.put("cdn/index.html", "<html>consent</html>")
        server.put("cdn/app.js.1", "part1;")
        server.put("cdn/app.js.2", "part2;")
        // The manifest lists app.js.2 before app.js.1 and names bundle.js, which the server has no
        // file for; the first test expects app.js to hold the parts joined as "part1;part2;" and
        // bundle.js not to exist.
        server.put("api/manifest/example.com", """[{"assets":[
            {"name":"index.html","link":"$cdn/index.html","lastModified":"1"},
            {"name":"app.js.2","link":"$cdn/app.js.2","lastModified":"1"},
            {"name":"app.js.1","link":"$cdn/app.js.1","lastModified":"1"},
            {"name":"bundle.js","link":"$cdn/bundle.js","lastModified":"1"}]}]""")
        server.put("mobile", """{"continent":"EU","country":"DE","defaultCategory":"C0001","state":"BY","behavior":"implied"}""")
        server.put("behavior", """[{"behavior":"implied"}]""")

        sdk.openConsentManager("example.com", "en", "203.0.113.7")
        // nextStartedActivity consumes the recorded intent; if the SDK started nothing it is null
        // and the next line fails with a NullPointerException rather than an assertion.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ObviTiaConsentActivity::class.java.name, intent.component!!.className)
        activity = Robolectric.buildActivity(ObviTiaConsentActivity::class.java, intent).setup().get()
        webView = activity.findViewById<WebView>(R.id.webView)!!
        // Both conditions must hold, the index URL loaded and /behavior requested; onPageFinished
        // is then called by hand because the shadow WebView only records the loaded URL and fires
        // no client callbacks itself.
        waitFor { shadowOf(webView).lastLoadedUrl == activity.indexUrl && requested("/behavior") }
        shadowOf(webView).webViewClient.onPageFinished(webView, activity.indexUrl)
    }

    /** Calls a method of the page's bridge "javascript_obj" as the page's script would. */
    private fun page(method: String, vararg args: Any) {
        val bridge = shadowOf(webView).getJavascriptInterface("javascript_obj")
        // A Boolean argument is mapped to the primitive type so getMethod matches a parameter
        // declared as Java boolean, e.g. saveTCData(true, "...") looks up (boolean, String); every
        // other argument is looked up by its runtime class.
        val types = args.map { if (it is Boolean) Boolean::class.javaPrimitiveType else it.javaClass }.toTypedArray()
        bridge.javaClass.getMethod(method, *types).apply { isAccessible = true }.invoke(bridge, *args)
    }

    @Test fun consentManagerShowsDownloadedAssetsAndSavesAndPostsWhatThePageSends() {
        val sdk = ObviTiaSdk(app, SdkMode.Standard, null)
        openConsentScreen(sdk)

        val public = File(app.filesDir, "public")
        assertEquals("<html>consent</html>", File(public, "index.html").readText())
        assertEquals("part1;part2;", File(public, "app.js").readText())
        assertFalse(File(public, "bundle.js").exists())
        // Only the prefix of the evaluated script is checked, so the arguments after the first two
        // may vary.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.startsWith("javascript: window.loadConsentData({},{},"))

        page("saveWebConsents", "{\"C0001\":true}", "window.consented=1;")
        // The domain list is sent unquoted; the POST body is expected to carry it as the JSON
        // array ["a.com","b.com"].
        page("saveReports", "[a.com,b.com]", "window.consented=1;")
        page("consentsFromWeb", "{\"C0001\":true}")
        // The consent upload runs on another thread, so the test waits until the server has seen
        // the request.
        waitFor { requested("/api/v1/mobile/consents") }

        val post = server.requests().first { it.uri == "/api/v1/mobile/consents" }
        assertEquals("POST", post.method)
        val body = JSONObject(post.body)
        assertEquals(JSONArray(listOf("a.com", "b.com")).toString(), body.getJSONArray("domains").toString())
        assertEquals("203.0.113.7", body.getString("partialIp"))
        // The country field is expected to carry the domain passed to openConsentManager.
        assertEquals("example.com", body.getString("country"))
        assertTrue(body.getString("consentId").isNotEmpty())
        assertTrue(activity.isFinishing)
        assertTrue(sdk.isConsentPresent())
    }

    @Test fun offlineScreenShowsTheEarlierPageAndSavesWhatItSends() {
        File(app.filesDir, "public").mkdirs()
        File(app.filesDir, "public/index.html").writeText("<html>consent</html>")
        // A null active network makes the activity treat the device as offline, so it shows the
        // index.html written above and the server holds no files for it.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val intent = Intent(app, ObviTiaConsentActivity::class.java).putExtra("domain", "example.com")
        activity = Robolectric.buildActivity(ObviTiaConsentActivity::class.java, intent).setup().get()
        webView = activity.findViewById<WebView>(R.id.webView)!!
        assertEquals(activity.indexUrl, shadowOf(webView).lastLoadedUrl)

        page("saveWebConsents", "{\"C0001\":true}", "window.consented=1;")
        assertEquals("{\"C0001\":true}", ConsentStore(app).getConsentData())
    }

    @Test fun consentStringAndRecordsReturnWhatThePageSaved() {
        var scope: GoogleConsentsScope? = null
        val sdk = ObviTiaSdk(app, SdkMode.IabTCFv_2_2) { scope = it }
        openConsentScreen(sdk)

        page("saveTCData", true, """{"cmpId":47,"tcString":"TCSTRING1","purpose":{"consents":"11"}}""")
        page("saveGTag", """{"ads_storage":true,"analytics_storage":false}""")
        page("saveWebConsents", "{\"C0001\":true}", "window.consented=1;")

        // The consent string joins a cookie assignment built from the saved tcString and the
        // script passed to saveWebConsents, separated by a newline.
        assertEquals("document.cookie=\"euconsent-v2=TCSTRING1\";\nwindow.consented=1;", sdk.getConsentString())
        assertEquals(listOf("{\"C0001\":true}"), sdk.consentRecords.map(ConsentRecord::consent))
        // Ad and analytics storage come from the gtag values; the other two scope fields stay
        // null.
        assertEquals(GoogleConsentsScope(true, false, null, null), scope)
    }
}

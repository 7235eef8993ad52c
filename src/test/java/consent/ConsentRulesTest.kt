/*
 * Tests two parts of the consent SDK on their own. The first test covers the rules
 * ConsentPreferenceWriter follows when writing TC data to the default shared preferences. The
 * second covers how assets listed in a manifest are downloaded into files; it counts requests to
 * the server's cdn paths to see which files each load fetched.
 */
package consent

import android.app.Application
import androidx.lifecycle.Observer
import app.consent.obvitia.ConsentAssetDownloader
import app.consent.obvitia.ConsentPreferenceWriter
import obvitia.viewmodel.PreferenceViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import util.PrefsUtil
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ConsentRulesTest : ConsentTestBase() {

    @Test fun tcDataKeepsTheSavedTcStringAndDropsStaleRestrictions() {
        val prefs = PrefsUtil.getDefaultPreferences(app)!!
        // with brings saveTcData and saveTcDataAsDefaults into scope as extension functions on the
        // preferences.
        with(ConsentPreferenceWriter) {
            prefs.saveTcData("""{"tcString":"SAVED","publisher":{"restrictions":{"1":"a","2":"b"}}}""")
            // Writing the defaults after a saved TC string leaves the saved string in place.
            prefs.saveTcDataAsDefaults(ConsentPreferenceWriter.getDefaultTcData().toString())
            assertEquals("SAVED", prefs.getString("IABTCF_TCString", null))

            // The new data lists only restriction 2, so restriction 1 is removed and restriction 2
            // is overwritten. The non-JSON call that follows changes none of the values checked.
            prefs.saveTcData("""{"tcString":"NEW","publisher":{"restrictions":{"2":"c"}}}""")
            prefs.saveTcData("not json")
        }
        assertEquals("NEW", prefs.getString("IABTCF_TCString", null))
        assertNull(prefs.getString("IABTCF_PublisherRestrictions1", null))
        assertEquals("c", prefs.getString("IABTCF_PublisherRestrictions2", null))
    }

    @Test fun assetsAreDownloadedAgainOnlyWhenChangedAndStayInsideTheirFolder() {
        // The manifest lists index.html with the given stamp and app.js always at stamp 1, with
        // any extra entries between them.
        fun manifest(indexStamp: String, extra: String = "") = server.put("api/manifest/example.com", """[{"assets":[
            {"name":"index.html","link":"${server.url()}/cdn/index.html","lastModified":"$indexStamp"},$extra
            {"name":"app.js","link":"${server.url()}/cdn/app.js","lastModified":"1"}]}]""")
        fun load() {
            var result: Boolean? = null
            val observer = Observer<Boolean> { result = it }
            // The observer records the Boolean that the load reports. result is reset after
            // observeForever so that a value delivered at once is ignored and waitFor waits for
            // this load.
            PreferenceViewModel(app as Application).loadConsentAssets("example.com", "en").observeForever(observer)
            result = null
            waitFor { result != null }
        }
        server.put("cdn/index.html", "v1")
        server.put("cdn/app.js", "js")
        manifest("1")
        load()
        load()
        // Only index.html's stamp changes, and it is served with new content.
        manifest("2")
        server.put("cdn/index.html", "v2")
        load()
        // Adding extra.js makes a new asset set, which fetches every file again; extra.js comes
        // from the app.js link.
        manifest("2", """{"name":"extra.js","link":"${server.url()}/cdn/app.js","lastModified":"1"},""")
        load()

        val fetched = server.requests().map { it.uri }.filter { it.startsWith("/cdn/") }
        // first load: all; second: each new to the stamps; third: only the changed index;
        // fourth: another set of assets, all again
        assertEquals(listOf("/cdn/index.html", "/cdn/app.js", "/cdn/index.html", "/cdn/app.js", "/cdn/index.html",
            "/cdn/index.html", "/cdn/app.js", "/cdn/app.js"), fetched)
        // Assets are written under public in the files directory, and index.html holds the content
        // served last.
        assertEquals("v2", File(app.filesDir, "public/index.html").readText())

        // A file name containing .. is not written outside that folder.
        ConsentAssetDownloader(app).downloadFile("${server.url()}/cdn/app.js", "../escaped.js")
        assertFalse(File(app.filesDir, "escaped.js").exists())
    }
}

/*
 * Shows a consent page from files in app storage inside a WebView, reached through an https URL on
 * the asset loader's default domain, and links that page to native storage. onCreate builds the
 * helper objects and sets up the WebView: asset interception, JavaScript enabled, and a bridge
 * object registered as "javascript_obj". When online it waits for the view model to fetch consent
 * assets; when offline it loads the stored index at once. On the first finished page load the
 * client injects the window.nativeObj functions, passes the stored consent JSON, consent data and
 * TC string into the page, and then swaps the progress bar for the WebView. The page calls back
 * through the bridge to persist consents, GTag and TCF data, or to post a consent report; saving
 * consents closes the activity.
 */
package com.jalbevik.androidmobileconsentsdk

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import util.PrefsUtil
import app.consent.model.PostConsentedDomainRequest
import app.consent.obvitia.ConsentApiClient
import app.consent.obvitia.ConsentAssetDownloader
import app.consent.obvitia.ConsentPreferenceWriter
import app.consent.obvitia.ConsentStore
import app.consent.obvitia.NetworkChecker
import consent.ConsentPreferences
import com.samsung.ecomm.global.shop_app.R
import consent.SdkMode
import obvitia.viewmodel.PreferenceViewModel

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewAssetLoader.DEFAULT_DOMAIN

import java.io.File
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.text.SimpleDateFormat
import java.util.Date

import javax.net.ssl.HttpsURLConnection

import org.json.JSONObject

/**
 * Hosts the local consent webview ("public/index.html").
 * Also injects custom Javascript API "window.nativeObj" to handle communication with the HTML.
 * This is the communcation bridge to send/receive signals between native and HTML.
 */
class ObviTiaConsentActivity : FragmentActivity() {
    companion object {
        /**
         * Names both the folder under filesDir that holds the consent assets and the URL path the
         * asset loader handles, so the two stay in step.
         */
        private const val DEFAULT_LOCAL_FOLDER_PATH = "public"
        /**
         * Preference key read in injectJavascript; its value becomes the cookie named below.
         */
        private const val PREF_IABTCF_TCSTRING_KEY = "IABTCF_TCString"
        private const val COOKIE_KEY_IABTCF_TCSTRING = "euconsent-v2"
    }

    /**
     * These four lateinit fields are set in onCreate, and storedData is set in both network
     * branches; bridge or client code that reads them earlier would throw.
     */
    private lateinit var sharedPrefHelper: ConsentStore
    private lateinit var storedData: PreferenceViewModel
    private lateinit var networkTools: NetworkChecker
    private lateinit var assetTools: ConsentAssetDownloader
    /**
     * Filled in onCreate from the "ip" extra or the stored address; saveReports scans the network
     * interfaces when it is empty.
     */
    private lateinit var ip : String
    /**
     * An empty string when the extra is missing; it is passed to loadConsentAssets.
     */
    private val domain: String by lazy { intent.getStringExtra("domain") ?: "" }
    private val language: String? by lazy { intent.getStringExtra("language") }
    /**
     * True only when the "sdkMode" extra equals IabTCFv_2_2, and false when it is missing. API 33
     * and above use the typed overload.
     */
    private val isIabTcfMode: Boolean by lazy {
        SdkMode.IabTCFv_2_2 == if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU )
            intent.getSerializableExtra("sdkMode", SdkMode::class.java)
        else
            intent.getSerializableExtra("sdkMode")
    }
    /**
     * Both views use lazy with !!, so they must first be read after setContentView, and a layout
     * without them throws.
     */
    private val progressBar: ProgressBar by lazy {
        findViewById<ProgressBar>(R.id.progressBar)!!
    }
    private val webView: WebView by lazy {
        findViewById<WebView>(R.id.webView)!!
    }

    /**
     * Null only without an application context; the TCF cookie and saveTCData then store nothing.
     */
    private val prefs by lazy { applicationContext?.let { PrefsUtil.getSharedPreferences(it) } }

    private fun getLocalIpAddress(): String {
        var address = ""
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()
                val inetAddresses = networkInterface.inetAddresses
                while (inetAddresses.hasMoreElements()) {
                    val inetAddress = inetAddresses.nextElement()
                    if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                        address = inetAddress.hostAddress
                        return address
                    }
                }
            }
        } catch (ex: SocketException) {
            Log.e("ObviTiaConsentActivity.kt", "error getLocalIpAddress " + ex.message)
            ex.printStackTrace()
        }
        return address
    }

    val indexUrl: String
        get() = Uri.Builder()
            .scheme("https")
            .authority(WebViewAssetLoader.DEFAULT_DOMAIN)
            .appendPath("public")
            .appendPath("index.html")
            .build().toString()

    /**
     * Defines the native bridge functions on "window.nativeObj" for the consent index.html.
     */
    private fun injectJavascript(){
        // Each javascript: URL runs its snippet in the loaded page, so this needs window.nativeObj
        // to exist already; onPageFinished is the only caller.
        webView.loadUrl("javascript: window.nativeObj.saveConsent = function(message) { javascript_obj.consentsFromWeb(message) }")
        webView.loadUrl("javascript: window.nativeObj.saveWebConsent = function(consent, script) { javascript_obj.saveWebConsents(consent, script) }")
        webView.loadUrl("javascript: window.nativeObj.saveReport = function(consent, script) { javascript_obj.saveReports(consent, script) }")
        webView.loadUrl("javascript: window.nativeObj.saveGTag = function(consent) { javascript_obj.saveGTag(consent) }")

        // window.nativeObj.jalbevik is reset to an empty util object on every injection.
        webView.loadUrl("javascript: window.nativeObj.jalbevik = { util: {} }; ")
        // The cookie is secure and scoped to the asset domain, so the page served from that domain
        // receives the stored TC string.
        if (isIabTcfMode)   {
            // In IAB TCF Mode, the stored TC string is also set as the "euconsent-v2" cookie.
            prefs?.getString(PREF_IABTCF_TCSTRING_KEY, null)?.let {
                CookieManager.getInstance().setCookie(
                    "https://$DEFAULT_DOMAIN/",
                    "$COOKIE_KEY_IABTCF_TCSTRING=$it;secure;path=/;domain=.$DEFAULT_DOMAIN"
                )
            }
            // Defines a global helper that asks __tcfapi for in-app TC data, copies
            // enableAdvertiserConsentMode from the page's bind map, and hands the result to
            // saveTCData.
            webView.loadUrl("""javascript: function storeCurrentInAppTCData(message) {
                window.__tcfapi('getInAppTCData', 2, (inAppTCData, success) => {
                    inAppTCData.enableAdvertiserConsentMode = window.jalbevik.mobile.bindMap.feat.enableAdvertiserConsentMode;
                    javascript_obj.saveTCData(success, JSON.stringify(inAppTCData));
                });
            }""")
        }
    }

    /**
     * Suppresses the lint warning about turning on JavaScript below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    /**
     * customize the setup of the WebView
     */
    private fun setupWebView() {
        // start with the folder public/index.html file list.
        val contentPrefix = File(filesDir, DEFAULT_LOCAL_FOLDER_PATH)
        Log.d(TAG, "setupWebview: " + contentPrefix.path)
        val assetLoader = WebViewAssetLoader.Builder()
            .addPathHandler("/$DEFAULT_LOCAL_FOLDER_PATH/", WebViewAssetLoader.InternalStoragePathHandler(this, contentPrefix))
            .build()

        // intercept So that shouldInterceptRequest can be called
        webView.webViewClient = ConsentWebViewClient(assetLoader, this)

        // enable JavaScript
        webView.settings.javaScriptEnabled = true

        // configure the Javascript bridge to send messages to and from native and HTML. Put it into
        // an object and call it "javascript_obj"
        webView.addJavascriptInterface(JsBridge(), "javascript_obj")

        // The page can reach local files only through the asset loader. No-cache mode makes every
        // load read freshly downloaded assets.
        webView.settings.setAllowFileAccessFromFileURLs(false)
        webView.settings.setAllowUniversalAccessFromFileURLs(false)
        webView.settings.setAllowFileAccess(false)
        webView.settings.setAllowContentAccess(false)
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
    }

    /**
     * The page calls these methods as javascript_obj.*; WebView runs them on a background thread,
     * not the UI thread.
     */
    private inner class JsBridge {

        /**
         * Stores the web consent data and script sent from the web UI.
         */
        @JavascriptInterface
        fun saveWebConsents(consent: String, script: String) {

            Log.e("Save Web Consents", "$consent - $script")
            // Stores the pair, marks consent as present, and keeps the consent string as the view
            // model's cachedUrl.
            sharedPrefHelper.saveWebConsentData(consent, script)
            ConsentPreferences(applicationContext).isConsentPresent = true
            storedData.cachedUrl = consent
        }

        /**
         * Saves the consent JSON sent from the web UI and closes the activity.
         */
        @JavascriptInterface
        fun consentsFromWeb(fromWeb: String) {

            Log.e("Save Consents From Web", fromWeb)
            // finish() only asks for the activity to close, so the line after it still runs;
            // fromWeb must be valid JSON there or JSONObject throws.
            sharedPrefHelper.saveConsentJson(fromWeb)
            ConsentPreferences(applicationContext).isConsentPresent = true
            finish()

            storedData.settingsJson = JSONObject(fromWeb)
        }

        /**
         * Gets a formatted time
         */
        val timestamp: String
            get() {
                // Formats with millisecond precision in the device's default time zone, with no
                // zone suffix.
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
                return sdf.format(Date())
            }

        /**
         * JavaScript helper to post to server when a consent is taken.
         */
        @JavascriptInterface
        fun saveReports(consent: String, script: String) {
            // Missing stored values become empty strings, never null.
            val consentId = sharedPrefHelper.storedConsentId ?: ""
            val appId = sharedPrefHelper.storedAppId ?: ""
            val timeStamp = timestamp
            val userAgent = "Android " + Build.VERSION.RELEASE + " - API " + Build.VERSION.SDK_INT
            val deviceInfo = sharedPrefHelper.storedDeviceInfo ?: ""
            // Removes every bracket and splits on commas, so "[a,b]" becomes ["a","b"]. Quotes are
            // kept, so "[\"a\"]" gives "\"a\"", and "[]" gives a list with one empty string.
            val consentItems = consent.replace("]", "").replace("[", "").split(",")

            var localIP = ip
            if (localIP.isEmpty()) {
                localIP = getLocalIpAddress()
            }

            val consentReportData = PostConsentedDomainRequest(
                consentId,
                appId,
                consentItems,
                timeStamp,
                userAgent,
                localIP,
                deviceInfo
            )
            //call for post
            submitter.postConsent(consentReportData, callback)
        }

        /**
         * JavaScript helper to store GTAG consent response when a consent is taken.
         */
        @JavascriptInterface
        fun saveGTag(consent: String) {
            sharedPrefHelper.saveGTagConsent(consent)
        }

        /**
         * JavaScript helper to store IAB TCF data when a consent is taken or a call is routed through
         * the in-app __tcfapi.
         */
        @JavascriptInterface
        fun saveTCData(success: Boolean, tcDataJSON: String) {
            // If web side had error getting data, only log it.
            prefs?.takeIf { success }?.let {
                // with() brings saveTcData into scope as an extension on the preferences. It runs
                // only when prefs exist and success is true; otherwise the data is logged.
                with(ConsentPreferenceWriter) { it.saveTcData(tcDataJSON) }
            } ?: kotlin.run { Log.e(TAG, "Unable to save tcData: $tcDataJSON") }
        }

        /**
         * Accepts trace calls from the page and discards them.
         */
        @JavascriptInterface
        fun trace(message: String): Any {
            //DONOTHING
            return Unit
        }

        @JavascriptInterface
        fun logJsError(msg: String, error: String, data: String) {
            Log.d(TAG, "Error $msg, $error {$data}")
        }

    }

    /**
     * Created with the activity instance, before onCreate, so saveReports can use them at any
     * time.
     */
    private val submitter = ConsentApiClient()
    private val callback = ConsentCallback()
    /**
     * Written into the injected script as a JavaScript object literal.
     */
    var consentJson: JSONObject = JSONObject()
    /**
     * Ensures injection and data loading happen once per activity instance; later page loads in
     * the same instance skip them.
     */
    var isFirstLoad = true
    private val TAG = "ObviTiaConsentActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefHelper = ConsentStore(applicationContext)
        networkTools = NetworkChecker(applicationContext)
        assetTools = ConsentAssetDownloader(applicationContext)

        setContentView(R.layout.consent_activity)
        // The WebView stays hidden until the data-loading script reports back in onPageFinished.
        progressBar.visibility = View.VISIBLE
        webView.visibility = View.INVISIBLE

        // Must run before any loadUrl so the asset loader intercepts the index request.
        setupWebView()


        // The intent extra takes priority over the stored address.
        ip = intent.getStringExtra("ip") ?: sharedPrefHelper.getIpAddress()

        // the first value delivered to the observer is skipped
        var liveDataFlag = true
        if (networkTools.isNetworkAvailable()) {
            // The view model is scoped to this activity and survives configuration changes.
            storedData = ViewModelProviders.of(this).get(PreferenceViewModel::class.java)
            // A recreated activity starts no new download; the WebView state comes back in
            // onRestoreInstanceState instead.
            if (savedInstanceState == null) {
                storedData.loadConsentAssets(domain,language).observe(this) { isOK ->
                    if (!liveDataFlag) {
                        if (isOK) {
                            // A successful fetch with no index file still closes the activity, as
                            // does a failed fetch.
                            if (assetTools.hasIndexFile()) {
                                // This triggers onPageFinished in WebViewClient
                                webView.clearCache(false)
                                webView.loadUrl(indexUrl)
                            } else {
                                finish()
                            }
                        } else {
                            finish()
                        }
                    }
                    liveDataFlag = false
                }
            }
        } else {
            storedData = ViewModelProviders.of(this).get(PreferenceViewModel::class.java)
            // Offline, only previously downloaded assets can be shown; without them the activity
            // closes.
            if (assetTools.hasIndexFile()) {
                webView.loadUrl(indexUrl)
            } else {
                finish()
            }
        }

        //store consent during onCreate
        consentJson = sharedPrefHelper.getConsentAsJson()
    }

    override fun onDestroy() {
        // Detaches the bridge so the page can no longer call into a destroyed activity.
        webView.removeJavascriptInterface("javascript_obj")
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is passed to the page's window.goBack. Every key returns true, so no key gets
            // default handling and Back never closes the activity directly.
            webView.evaluateJavascript("javascript: window.goBack()", null)
        }
        return true
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Saves and restores the WebView history and state in the activity bundle.
        webView.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    /**
    * Serves the local assets and passes the stored consent data to the page once it has loaded.
    */
    private class ConsentWebViewClient(
        private val assetLoader: WebViewAssetLoader,
        private val activity: ObviTiaConsentActivity
    ) : WebViewClient() {

        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest
        ): WebResourceResponse? {
            // Returns null for requests outside the loader's domain and path, which then load
            // normally.
            return assetLoader.shouldInterceptRequest(request.url)
        }

        override fun shouldInterceptRequest(
            view: WebView,
            url: String
        ): WebResourceResponse? {
            return assetLoader.shouldInterceptRequest(Uri.parse(url))
        }

        override fun onPageFinished(view: WebView, url: String) {
            // Runs after the index loads. Injection must come first, because the scripts below
            // call functions the page and the injection define.
            if (activity.isFirstLoad) {
                activity.injectJavascript()
                // populate the json for the object with all the displayed values
                activity.consentJson = activity.sharedPrefHelper.getConsentAsJson()
                var storedConsentData = activity.sharedPrefHelper.getConsentData()
                var storedTCString = activity.sharedPrefHelper.getTcString()

                Log.e("Consent XXX", "" + storedConsentData)
                if (activity.consentJson.length() < 0) {
                    activity.consentJson = JSONObject()
                }
                if (activity.isIabTcfMode) {
                    // Blank or null data becomes "{}". A TC string abc becomes "abc" in quotes,
                    // and none leaves the last argument empty, as in loadIABConsent(json, {}, ).
                    val consentData = storedConsentData?.takeIf { it.isNotBlank() } ?: "{}"
                    val quotedTCString = storedTCString?.takeIf { it.isNotBlank() }?.let{"\"$it\""} ?: ""
                    // Waits for the TCF API and registers a listener. Every event stores the
                    // current in-app TC data, but loadIABConsent runs only on the first event.
                    val javascript = """
                        window.isIABConsentInitialized = false;
                        window.loadTCFAPI(() => {
                            window.__tcfapi('addEventListener', 2, (tcData, success) => {
                                storeCurrentInAppTCData(JSON.stringify(tcData));
                                if (!window.isIABConsentInitialized) {
                                    window.loadIABConsent(${activity.consentJson}, $consentData, $quotedTCString);
                                    window.isIABConsentInitialized = true;
                                }
                            });
                        });
                    """.trimIndent()
                    // The callback runs once the script is evaluated and reveals the page.
                    activity.webView.evaluateJavascript(javascript) {
                        Log.d(activity.TAG, "TCF IAB Consent loaded, result [$it]")
                        activity.progressBar.visibility = View.INVISIBLE
                        activity.webView.visibility = View.VISIBLE
                    }
                } else {
                    // With data {"a":1} and TC string XYZ this builds
                    // window.loadConsentData({...},{"a":1},"XYZ");.
                    var javascript = "javascript: window.loadConsentData(${activity.consentJson},"
                    javascript += if (storedConsentData != null && !storedConsentData.isBlank()) {
                        storedConsentData
                    } else {
                        "{}"
                    }
                    javascript += ","
                    javascript += if (storedTCString != null && !storedTCString.isBlank()) {
                        "\"$storedTCString\""
                    } else ""
                    javascript += ");"
                    Log.e("Consent Javascrpt: ", javascript)
                    activity.webView.evaluateJavascript(javascript) {
                        activity.progressBar.visibility = View.INVISIBLE
                        activity.webView.visibility = View.VISIBLE
                    }
                }
                activity.isFirstLoad = false
            }
        }

        // Open every navigation with an external app
        override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
            // Every navigation is handed to an external app through ACTION_VIEW; returning true
            // keeps the WebView on the consent page.
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            activity.startActivity(browserIntent)
            return true
        }
    }

    /**
     * Logs the result of submitting the consent report.
     */
    private class ConsentCallback : Callback<Void> {
        override fun onResponse(call: Call<Void>, response: Response<Void>?) {
            response?.isSuccessful
            // Only status 200 is logged as success; any other code, or a null response, is logged
            // as failed.
            if (response?.code() == HttpsURLConnection.HTTP_OK) {
                Log.e("Submit Consent", "Success")
            } else {
                Log.e("Submit Consent", "FAILED")
            }
        }

        override fun onFailure(call: Call<Void>, t: Throwable?) {
            // Network or conversion errors are only logged.
            Log.e("Submit Consent", "Problem calling API {${t?.message}}")
        }
    }
}

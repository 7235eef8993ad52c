package obvitia.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.consent.obvitia.ConsentAssetDownloader
import app.consent.obvitia.ConsentStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.util.Locale

class PreferenceViewModel (application: Application): AndroidViewModel(application) {
    private val downloader: ConsentAssetDownloader = ConsentAssetDownloader(getApplication())
    private val preferences: ConsentStore = ConsentStore(getApplication())
    val logTag = "PreferenceViewModel"

    var cachedUrl: String? = null
    var settingsJson: JSONObject = JSONObject()

    private var retryCount: Int = 0

    private fun readUrlWithRetry(urlName: String): String{
        var inTemp: BufferedReader? = null
        try {
            val urlTemp = URL(urlName)
            val connection = urlTemp.openConnection()
            // Connect may wait one minute and each read 30 seconds, so six attempts can block for
            // several minutes.
            connection.connectTimeout = 60000 // 1 min
            connection.readTimeout = 30000 // 30 secs
            inTemp = BufferedReader(InputStreamReader(connection.getInputStream()))

            val urlResponse = inTemp.readText().toString()

            val resultObject = JSONArray(urlResponse)
            // Only the first element of the top-level JSON array is returned, as its string form.
            val result = resultObject.get(0)

            return result.toString()
        } catch (e: Exception){
            Log.e(logTag, "error readUrl (${urlName}): " + e.message)
            e.printStackTrace(System.err);
            inTemp?.close()
            // The counter is a field that is never reset, so the five retries are shared by every
            // URL this instance reads, not granted per call.
            if (retryCount >= 5) throw Exception("READ URL FAILED 5 TIMES with URL ${urlName}")
            retryCount += 1
            Log.e(logTag, "retrying url (${urlName}) (${retryCount})")
            // Each retry recurses immediately with no delay; the thrown exception after the limit
            // escapes to the caller.
            val output = readUrlWithRetry(urlName)
            return output

        } finally {
            inTemp?.close()
        }
    }

    private val manifestLiveDataHolder by lazy {
        MutableLiveData<String>()
    }

    private val assetsLoadedHolder by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     *
     * Loads the consent assets
     * @param domainName, cannot be null
     * @param language can be null
     *
     */
    fun loadConsentAssets(domainName: String, language: String?): LiveData<Boolean>{

        // if the preferences domain name does not match assigned
        // we clear the saved assets and files
        if(!preferences.matchesDomainName(domainName)){
            downloader.deleteAssets()
            preferences.clear()
            preferences.setDomainName(domainName)
        }

        // if we are passed a language and it doesn't match the preferences language
        // we reload the assets
        language?.let {
            if(!preferences.getLanguage().equals(it)){
                downloader.deleteAssets()
                preferences.setLanguage(it)
            }
        } ?: run {
            if(!preferences.getLanguage().equals(Locale.getDefault().language))
            {
                downloader.deleteAssets()
                preferences.setLanguage(Locale.getDefault().language)
            }
        }

        viewModelScope.launch {
            try {

                manifestLiveDataHolder.value = withContext(Dispatchers.IO){
                    // this gets the manifest for a domain name
                    val urlName = System.getProperty("consent.mobile.server", "https://mobile-consent.consent-service.example/api/") +
                            "manifest/${domainName}?locale=" +
                            "${preferences.getLanguage()}&state=${preferences.getState()}&country=${preferences.getCountry()}"
                    Log.e("MANIFEST REQUEST: ", urlName)
                    // Read on the IO thread; the value is set back on the main thread, and any
                    // exception here is caught below and reported as false.
                    readUrlWithRetry(urlName)
                }


                // Decided before any download, from the freshly fetched manifest compared with
                // what the store holds.
                val shouldForceUpdate: Boolean = preferences.shouldForceDownload(manifestLiveDataHolder.value)

                val manifest = JSONObject(manifestLiveDataHolder.value)

                Log.e("MANIFEST RESPONSE", manifestLiveDataHolder.value.toString())


                val jsonAssets  = ArrayList<JSONObject>()
                val manifestAssets = manifest.getJSONArray("assets")

                for(i  in 0 until manifestAssets.length()) {
                    val asset = manifestAssets.getJSONObject(i)
                    // The bundle files are never downloaded by either path below.
                    if (asset.getString("name") != "bundle.js" && asset.getString("name") != "bundle.js.map"){
                        jsonAssets.add(asset)
                    }
                }

                // Assets are downloaded in this order, so numbered names like "a.2" come after
                // "a.1" and unnumbered ones first.
                jsonAssets.sortWith(AssetNameComparator())

                // check to see if we have no index or if preferences force a download
                if(!downloader.hasIndexFile() || shouldForceUpdate) {
                    Log.e("LoadConsentAssets", "DOWNLOADING WITHOUT CONDITIONS")

                    // downloads all assets if we have no index or should force downloading
                    withContext(Dispatchers.IO){
                        for(asset in jsonAssets){
                            downloader.downloadFile(asset.getString("link"), asset.getString("name"))
                        }
                    }

                } else {

                    val lastModMap = preferences.getLastModifiedMap(manifestLiveDataHolder.value)
                    var anyUpdated = false
                    Log.e("LoadConsentAssets", "DOWNLOADING WITH CONDITIONS")
                    withContext(Dispatchers.IO){

                        for(asset in jsonAssets){
                            val fileName = asset.getString("name")
                            val lastModified = lastModMap[fileName]
                            Log.e("${fileName} - Last Mod", "$lastModified")
                            Log.e("FILE LAST MOD", asset.getString("lastModified"))
                            // A null entry for a file never seen before does not equal the
                            // manifest stamp, so new files are always downloaded.
                            if(!lastModified.equals(asset.getString("lastModified")))
                            {
                                downloader.downloadFile(asset.getString("link"), fileName)
                                anyUpdated = true
                            } else {
                                Log.e("File Loaded from Cache", fileName)
                            }

                        }
                    }

                    // we only save the updated time stamps if we downloaded anything
                    if(anyUpdated){
                        // Stamps are saved only after every download in the loop returned, so a
                        // failure midway leaves the old stamps and the next load retries those
                        // files.
                        preferences.saveLastModified(manifestLiveDataHolder.value)
                    }

                }
                // Posted on the main dispatcher of viewModelScope, after all downloads finished.
                assetsLoadedHolder.value = true

            } catch (error: Exception){
                Log.e(logTag, "error loading assets: " + error.message)
                error.printStackTrace(System.err);
                assetsLoadedHolder.value = false
            }
        }

        // This runs right after launch, before the coroutine has fetched anything, so it marks
        // the assets as not loaded until the coroutine posts its result.
        assetsLoadedHolder.value =
            false

        return assetsLoadedHolder

    }

    // orders assets by the number after the last dot of their name (the downloader's chunk
    // number), 0 when there is none
    private class AssetNameComparator : Comparator<JSONObject> {
        override fun compare(a: JSONObject, b: JSONObject): Int {

            val aIdxStr = a.getString("name")
            val aIdxCommaPos = aIdxStr.lastIndexOf(".")
            // The text after the last dot must parse as a whole Int, so "x.js.3" gives 3 but
            // "x.3.js" and "x" fall back to 0; equal keys keep manifest order because sortWith is
            // stable.
            val aIdxS = aIdxStr.substring(aIdxCommaPos + 1)
            var aIdx = try {
                aIdxS.toInt()
            }catch (e : Exception) {
                0
            }

            val bIdxStr = b.getString("name")
            val bIdxCommaPos = bIdxStr.lastIndexOf(".")
            val bIdxS = bIdxStr.substring(bIdxCommaPos + 1)
            var bIdx = try {
                bIdxS.toInt()
            }catch (e : Exception) {
                0
            }

            return aIdx.compareTo(bIdx)
        }
    }

}

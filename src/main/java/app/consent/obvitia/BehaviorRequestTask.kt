/*
 * Runs the behavior fetch off the main thread and passes the result to the callback on the main
 * thread. The request URL is built from the consent.server system property (or its default), the
 * domain and, only when non-empty, the IP address.
 */
package app.consent.obvitia

import android.content.Context
import android.os.AsyncTask

internal class BehaviorRequestTask(context: Context, private val domainName: String, private val ipAddress: String?)
    : AsyncTask<Void, Void, String>() {

    private val storage = ConsentStore(context)

    override fun doInBackground(vararg params: Void?): String {
        return if (!ipAddress.isNullOrEmpty()) {
            fetchBehavior("${System.getProperty("consent.server", "https://consent.obvitia.com")}/behavior?domain=$domainName&ipaddress=$ipAddress")
        } else {
            fetchBehavior("${System.getProperty("consent.server", "https://consent.obvitia.com")}/behavior?domain=$domainName")
        }
    }

    /**
     * Must be assigned before execute, because onPostExecute throws if it is still uninitialized.
     */
    lateinit var response: BehaviorCallback

    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)
        response.onResult(result.toString())
    }
}

/*
 * Robolectric tests that call the bridge plugin's channels from the Dart end, against a
 * MainActivity built fresh for each test. The private call helper maps each kind of answer to a
 * value: the success result, "error", "not implemented", or "no reply" when nothing answered
 * during invokeMethod. This lets the tests compare plain values. They cover the loading platform
 * view, the activity that views get after a config-change reattach, the navigator module, and
 * which methods the shopping and live stream modules accept.
 */
package com.torbedex.bridge

import android.widget.ProgressBar
import com.samsung.ecomm.global.shop_app.MainActivity
import com.torbedex.bridge.components.base.FWLoading
import com.torbedex.bridge.flutter.models.FWChannelName
import com.torbedex.bridge.flutter.models.FWViewTypeId
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewsController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The loading view and the shopping, live stream and navigator module channels, from the Dart side. */
@RunWith(RobolectricTestRunner::class)
class ModuleChannelsFromDartTest {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun loadingViewShowsASpinner() {
        // No params are sent; create answers with the new view's id.
        assertEquals(3, call(PlatformViewsController.CHANNEL, "create", mapOf("id" to 3, "viewType" to FWViewTypeId.FireworkLoading.rawValue)))
        val loading = activity.flutterEngine!!.platformViewsController.getPlatformViewById(3).view as FWLoading
        assertTrue((loading.getChildAt(0) as ProgressBar).isIndeterminate)
    }

    @Test
    fun viewsCreatedAfterAConfigChangeUseTheReattachedActivity() {
        // The plugin is taken from the engine so its activity binding can be swapped by hand
        // below.
        val plugin = activity.flutterEngine!!.plugins.get(FWFlutterPlugin::class.java) as FWFlutterPlugin
        val recreated = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        plugin.onDetachedFromActivityForConfigChanges()
        plugin.onReattachedToActivityForConfigChanges(ActivityPluginBinding(recreated))
        call(PlatformViewsController.CHANNEL, "create", mapOf("id" to 4, "viewType" to FWViewTypeId.FireworkLoading.rawValue))
        // A view created after reattaching gets the second activity as its context, not the one
        // the engine was set up in.
        assertSame(recreated, activity.flutterEngine!!.platformViewsController.getPlatformViewById(4).view.context)
    }

    @Test
    fun navigatorPushesAndPopsContainersAndAsksTheSdkForTheFloatingPlayer() {
        val navigator = FWChannelName.FireworkNavigatorModule.rawValue
        assertEquals(true, call(navigator, "pushNativeContainer", null))
        // Pushing a container starts another MainActivity, seen as the next started activity.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The app's own container is the task root: it is not popped.
        assertEquals(false, call(navigator, "canPopNativeContainer", null))
        assertEquals(false, call(navigator, "popNativeContainer", null))
        assertTrue(!activity.isFinishing)
        // No player is playing, so the SDK refuses the floating player.
        assertEquals(false, call(navigator, "startFloatingPlayer", null))
        assertEquals(true, call(navigator, "stopFloatingPlayer", null))
    }

    @Test
    fun shoppingAndLiveStreamTakeTheirCallsAndRefuseOthers() {
        val shopping = FWChannelName.FireworkShoppingModule.rawValue
        assertEquals(null, call(shopping, "setCartItemCount", 3))
        assertEquals(null, call(shopping, "setProductInfoViewConfiguration", mapOf("ctaButton" to mapOf("text" to "buyNow"))))
        assertEquals(null, call(shopping, "completeShoppingCTAHandlingProcess", mapOf("callbackId" to "c1", "res" to "success")))
        // Given the string "yes", this call is answered with an error rather than a success.
        assertEquals("error", call(shopping, "setCartIconVisible", "yes"))
        // A method that a module does not handle is answered with notImplemented.
        assertEquals("not implemented", call(shopping, "openCart", null))
        assertEquals(null, call(FWChannelName.FireworkLiveStreamModule.rawValue, "init", null))
        assertEquals("not implemented", call(FWChannelName.FireworkLiveStreamModule.rawValue, "join", null))
    }

    private fun call(channel: String, method: String, arguments: Any?): Any? {
        // "no reply" tells an unanswered call apart from a success with null; only answers given
        // within invokeMethod are seen, since reply is read right after it.
        var reply: Any? = "no reply"
        MethodChannel(activity.flutterEngine!!.dartExecutor.dartSide, channel).invokeMethod(method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = "error" }
            override fun notImplemented() { reply = "not implemented" }
        })
        return reply
    }
}

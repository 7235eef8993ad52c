/*
 * Checks the order in which FireworkIoc.enterPip turns down a picture-in-picture request and then
 * allows it, using the PipController from GlobalDiScope. Setup writes a client list and an OAuth
 * token into a temporary folder and starts the stub SDK server on it. It then launches
 * MainActivity and sends init over the TorbeDexModule method channel, as the Dart side would. The
 * test then changes the PiP system feature, the app-op mode and the active player one at a time,
 * so that each call fails on the next unmet condition. Every error callback adds to one list,
 * which is compared at the end.
 */
package com.zendevia.player

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import com.samsung.ecomm.global.shop_app.MainActivity
import com.torbedex.bridge.flutter.models.FWChannelName
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.error.player.PipEnterError
import com.zendevia.player.common.internal.pip.PipController
import com.zendevia.player.common.pip.model.PipPlayer
import com.zendevia.sdk.FireworkIoc
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.FixedPort
import stubserver.SdkServer
import java.io.File

/** Picture-in-picture through FireworkIoc once the SDK has started from the Dart side. */
@RunWith(RobolectricTestRunner::class)
class PipTest {
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * The stub server reads the temporary folder. It is started in setUp and stopped in tearDown,
     * so each test gets its own.
     */
    private lateinit var server: SdkServer

    @Before
    fun setUp() {
        File(folder.root, "clients.txt").writeText("shop-app-client\n")
        File(folder.root, "oauth").mkdirs()
        File(folder.root, "oauth/token.json").writeText(
            """{"access_token":"token-1","refresh_token":"refresh-1","expires_in":3600,"refresh_token_expires_in":86400}"""
        )
        server = FixedPort.sdkServer(folder.root)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Only the success callback sets this. If the reply has not arrived by the time
        // invokeMethod returns, or if error or notImplemented is called instead, it stays null and
        // the cast below throws.
        var started: Any? = null
        MethodChannel(activity.flutterEngine.dartExecutor.dartSide, FWChannelName.TorbeDexModule.rawValue)
            .invokeMethod("init", null, object : MethodChannel.Result {
                override fun success(result: Any?) { started = result }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = Unit
                override fun notImplemented() = Unit
            })
        // A repeat init is also accepted. Its result carries the reason AlreadyInitializedError
        // instead of success.
        assertTrue((started as Map<*, *>).let { it["success"] == true || it["reason"] == "AlreadyInitializedError" })
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun pipEntersOnlyWhenSupportedAllowedAndPlayingAndCloses() {
        val app = RuntimeEnvironment.getApplication()
        // The !! makes the test fail at once if the scope provides no controller.
        val controller = GlobalDiScope.provide(createKey("", PipController::class.java), ParametersHolder())!!
        // Clears any player left over from earlier work, so that the third call below reaches the
        // NoActivePlayer case.
        controller.removeActivePlayer()
        val errors = mutableListOf<PipEnterError>()
        // The PiP feature is not yet declared on the shadow package manager, so this call is
        // expected to give NotSupported.
        FireworkIoc.enterPip({ }, { errors += it })
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val appOps = shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        // The feature is now present, but the app-op is set to ignored, which is expected to give
        // DisabledByUser.
        appOps.setMode(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        FireworkIoc.enterPip({ }, { errors += it })
        appOps.setMode(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // PiP is allowed but there is still no active player, so NoActivePlayer is expected.
        FireworkIoc.enterPip({ }, { errors += it })
        controller.setActivePlayer(PipPlayer("embed-1", isPipEnabledForActivePlayer = false))
        // There is a player, but PiP is turned off for it, so DisabledByClient is expected.
        FireworkIoc.enterPip({ }, { errors += it })
        // Each call adds exactly one error, in call order. The list therefore shows that each
        // condition is checked only after the earlier ones pass.
        assertEquals(
            listOf(PipEnterError.NotSupported, PipEnterError.DisabledByUser, PipEnterError.NoActivePlayer,
                PipEnterError.DisabledByClient),
            errors
        )

        controller.setActivePlayer(PipPlayer("embed-1", isPipEnabledForActivePlayer = true))
        // The player is enabled and playing, which is the state in which the enter event is
        // expected.
        controller.updatePlayerStatus(isPlaying = true, contentId = "v1")
        // Dispatchers.Unconfined runs the collector up to its first suspension at once. It is
        // therefore already waiting on enterPipEventFlow before enterPip emits, and isCompleted
        // shows that an event was emitted.
        val entered = CoroutineScope(Dispatchers.Unconfined).launch { controller.enterPipEventFlow.first() }
        var alreadyInPip: Boolean? = null
        FireworkIoc.enterPip({ alreadyInPip = it }, { errors += it })
        // The success callback receives false because the controller was not yet in PiP mode.
        assertEquals(false, alreadyInPip)
        assertTrue(entered.isCompleted)
        // Emitting the enter event does not change isInPip. It follows the controller's mode flag,
        // which is set next.
        assertFalse(FireworkIoc.isInPip())

        controller.updateIsInPipMode(true)
        assertTrue(FireworkIoc.isInPip())
        val closed = CoroutineScope(Dispatchers.Unconfined).launch { controller.closePipEventFlow.first() }
        FireworkIoc.closePip()
        assertTrue(closed.isCompleted)
        controller.removeActivePlayer()
        // Removing the active player makes isInPip false again, even though
        // updateIsInPipMode(true) was never reversed.
        assertFalse(FireworkIoc.isInPip())
    }
}

/*
 * Exposes an FWLoading view, built from the activity, as a Flutter platform view. Its dispose does
 * nothing, so the view is simply dropped.
 */
package com.torbedex.bridge.flutter.platformview

import android.app.Activity
import android.view.View

import com.torbedex.bridge.components.base.FWLoading

import io.flutter.plugin.platform.PlatformView

internal class FWLoadingPlatformView(activity: Activity, id: Int) : PlatformView {
    private val loading= FWLoading(activity)
    override fun getView(): View {
        return loading
    }
    override fun dispose() {}
}

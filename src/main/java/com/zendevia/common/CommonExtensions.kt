/*
 * Shared extension helpers for views, contexts, feed elements and flows. Context helpers unwrap a
 * view's context once to reach its Activity, which then supplies the locale and hosts URL
 * launches. Feed element helpers branch over Video, BetweenVideoAd, Livestream and
 * ShowroomLivestream. Other helpers convert units, turn JSON arrays and lists into lists and
 * flows, and tie flow collection to a lifecycle.
 */
package com.zendevia.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Video
import com.zendevia.common.video.VideoPoster

import java.util.Locale

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import org.json.JSONArray
import org.json.JSONObject

private const val ONE_SECOND_IN_MILLIS = 1000L

/**
 * Null unless the view's context, unwrapped once, is an Activity.
 */
val View.currentLocale: Locale?
    get() = (context.unwrappedContext as? Activity)?.resources?.getCurrentLocale()

val View?.unwrappedContext: Context?
    get() = this?.context?.unwrappedContext

val Context?.isTalkbackEnabled: Boolean
    get() {
        // A null context counts as TalkBack being off.
        if (this == null) return false
        val am =
            getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        val enabled = am.isEnabled
        val touchExplorationEnabled = am.isTouchExplorationEnabled
        // True only when accessibility is on and touch exploration is also on.
        return enabled && touchExplorationEnabled
    }

// Activities are returned as they are; any other wrapper is unwrapped by one level.
val Context?.unwrappedContext: Context?
    get() {
        if (this == null) return null
        // Only one level is removed, so a wrapper around another wrapper yields the inner wrapper,
        // and getActivity then returns null.
        if (this !is Activity && this is ContextWrapper) return baseContext
        return this
    }

private fun Resources.getCurrentLocale(): Locale? = configuration.locales.get(0)

fun Double?.secondsToMillis(): Long {
    // Truncates toward zero, so 1.5 gives 1500, 0.0015 gives 1, and null gives 0.
    return this?.let { (it * ONE_SECOND_IN_MILLIS).toLong() } ?: 0L
}

fun FeedElement.getBadge(): String? = when (this) {
    is Video -> badge.toString()
    is BetweenVideoAd -> badge.toString()
    is Livestream -> null
    is ShowroomLivestream -> null
}

/** [getBadge], for the callers that read it as a property. */
val FeedElement.badge: String?
    @JvmName("badgeOf") get() = getBadge()

/**
 * Livestream kinds give null rather than false, so callers can tell "not applicable" from "no call
 * to action".
 */
fun FeedElement.hasCta(): Boolean? = when (this) {
    is Video -> callToAction != null
    is BetweenVideoAd -> callToAction != null
    is Livestream -> null
    is ShowroomLivestream -> null
}

fun JSONArray.toList(): List<JSONObject> {
    val list = mutableListOf<JSONObject>()
    // Keeps one entry per index, in array order.
    for (i in 0 until length()) {
        list.add(optJSONObject(i))
    }
    return list
}

fun pickPoster(
    videoPosters: List<VideoPoster>,
    thumbnailUrl: String
): VideoPoster {
    // Picks the first poster whose format starts with "jpg", ignoring case (so "JPG" or "jpeg"
    // match). Otherwise it falls back to a poster built from thumbnailUrl.
    return videoPosters.firstOrNull {
        it.isSupportedFormat
    } ?: VideoPoster(
        "thumbnail_url",
        null,
        thumbnailUrl
    )
}

private val VideoPoster.isSupportedFormat: Boolean
    get() = format?.startsWith("jpg", true) == true

fun Activity.openUrl(url: String) {
    // Any failure, such as an unparsable URL or no app to handle it, is ignored, so the call
    // simply does nothing.
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    } catch (e: Exception) {
    }
}

/**
 * Gives null for a null view or a non-Activity context.
 */
fun View?.getActivity() = this?.unwrappedContext as? Activity

/**
 * A cold flow that emits the elements in order each time it is collected.
 */
fun <T : Any?> List<T>.toFlow(): Flow<T> = flow { forEach { emit(it) } }

fun Activity.toggleKeepScreenOn(shouldKeepScreenOn: Boolean) {
    val window: Window = window
    window.apply {
        if (shouldKeepScreenOn) {
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}

fun <T> Flow<T>.launchCollect(
    owner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend (value: T) -> Unit,
): Job = owner.lifecycleScope.launch(context, start) {
    // Collection stops when the lifecycle drops below state and restarts from the beginning when
    // it comes back. The job ends once the lifecycle is destroyed.
    owner.lifecycle.repeatOnLifecycle(state) {
        collect(block)
    }
}

/**
 * The result is truncated: 1.5dp at density 2.625 is 3.9375px, giving 3.
 */
fun Float.dpToPx(context: Context): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this,
    context.resources.displayMetrics
).toInt()

/**
 * Also applies the user's font scale, and is truncated to an Int the same way.
 */
fun Float.spToPx(context: Context): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    this,
    context.resources.displayMetrics
).toInt()
/** [isTalkbackEnabled], for the callers that call it. */
@JvmName("isTalkbackEnabledNow")
fun Context?.isTalkbackEnabled(): Boolean = isTalkbackEnabled

/** [sp] in pixels at [context]'s text scale. */
fun spToPx(sp: Float, context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)


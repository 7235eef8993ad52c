package com.torbedex.bridge.utils

import android.util.Log

/** The bridge's debug log; the message is built only when debug logging is on for the tag. */
object FWLogUtils {
    private const val TAG = "FWBridge"

    fun log(message: () -> String) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, message())
        }
    }
}

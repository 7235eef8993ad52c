package com.torbedex.bridge.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Fragment transactions the bridge's platform views run on the host activity. */
object FWFragmentUtil {
    /** Removes an added fragment; a null or not-added fragment, or a finished activity, is left alone. */
    fun removeFragment(activity: FragmentActivity, fragment: Fragment?) {
        if (fragment == null || !fragment.isAdded || activity.isFinishing) return
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }
}

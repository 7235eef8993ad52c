package com.zendevia.di.android

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner

/**
 * The view model store of the view's tree (its fragment or activity), else the nearest one among
 * the view's contexts; null when there is none.
 */
fun findNearestViewModelStoreOwner(view: View): ViewModelStoreOwner? {
    view.findViewTreeViewModelStoreOwner()?.let { return it }
    var context: Context? = view.context
    while (context != null) {
        if (context is ViewModelStoreOwner) return context
        context = (context as? ContextWrapper)?.baseContext
    }
    return null
}

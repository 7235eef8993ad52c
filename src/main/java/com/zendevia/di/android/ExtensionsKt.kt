/*
 * Finds the scope id a view or fragment should inherit, and names view model store entries by key
 * and scope.
 */
@file:JvmName("ExtensionsKt")

package com.zendevia.di.android

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zendevia.di.common.Key
import com.zendevia.di.scope.ScopeComponent

fun View.findParentScopeId(): String {
    val fragment = try {
        findFragment<Fragment>()
    } catch (ignored: Exception) {
        null
    }

    return when {
        fragment is ScopeComponent -> fragment.scope.scopeId
        context is ScopeComponent -> (context as ScopeComponent).scope.scopeId
        else -> ""
    }
}

fun Fragment.findParentScopeId(): String {
    // Order: an id in arguments, then the parent fragment's scope, then the activity's, else
    // empty.
    var result: String? = arguments?.getString("DI_PARENT_SCOPE_ID_ARG")
    if (result == null) {
        result = (parentFragment as? ScopeComponent)?.scope?.scopeId
        if (result == null) {
            result = (activity as? ScopeAwareActivity)?.scope?.scopeId
        }
    }
    return result ?: ""
}

fun <F : Fragment> View.findFragment(): F = FragmentManager.findFragment(this)

/**
 * With an empty qualifier the name reads cls, two dashes, scope id.
 */
fun Key<*>.getViewModelKey(scopeId: String): String = "${cls}-${qualifier}-$scopeId"

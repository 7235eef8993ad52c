package com.zendevia.di.android

import android.view.View
import com.zendevia.di.scope.ScopeComponent

/** A view that owns a scope; bindDiToViewLifecycle binds it now and while the view is attached. */
interface ViewScopeComponent : ScopeComponent {
    val view: View

    fun bindDiToViewLifecycle() {
        // Bound at once (a view in a fragment's hierarchy finds its scope before it is attached), and
        // again on each attach.
        bindDi(view.findParentScopeId())
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = bindDi(v.findParentScopeId())
            override fun onViewDetachedFromWindow(v: View) = unbindDi()
        })
    }
}

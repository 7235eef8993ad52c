package com.zendevia.di.android

import android.view.View
import com.zendevia.di.scope.ScopeComponent

/** A view that owns a scope; bindDiToViewLifecycle binds it while the view is attached. */
interface ViewScopeComponent : ScopeComponent {
    val view: View

    fun bindDiToViewLifecycle() {
        if (view.isAttachedToWindow) bindDi(view.findParentScopeId())
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = bindDi(v.findParentScopeId())
            override fun onViewDetachedFromWindow(v: View) = unbindDi()
        })
    }
}

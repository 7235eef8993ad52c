/*
 * Ties a DI scope to the fragment's lifecycle, binding to the parent scope id after super.onCreate
 * and unbinding after super.onDestroy.
 */
package com.zendevia.di.android

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zendevia.di.scope.ScopeComponent

abstract class ScopeAwareFragment : Fragment(), ScopeComponent {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindDi(findParentScopeId())
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindDi()
    }
}

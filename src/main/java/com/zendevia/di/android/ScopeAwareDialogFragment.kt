/*
 * Ties a DI scope to the dialog's lifecycle, binding to the parent scope id after super.onCreate
 * and unbinding after super.onDestroy.
 */
package com.zendevia.di.android

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.zendevia.di.scope.ScopeComponent

abstract class ScopeAwareDialogFragment : DialogFragment(), ScopeComponent {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindDi(findParentScopeId())
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindDi()
    }
}

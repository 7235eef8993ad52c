package com.zendevia.di.android

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.zendevia.di.scope.ScopeComponent

/** An activity whose scope hangs under the scope id passed in its intent. */
abstract class ScopeAwareActivity : FragmentActivity(), ScopeComponent {
    override fun onCreate(savedInstanceState: Bundle?) {
        bindDi(intent.getStringExtra("DI_PARENT_SCOPE_ID_ARG").orEmpty())
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindDi()
    }
}

package com.zendevia.common.di

import com.zendevia.di.scope.DiScope

/** Keeps an embed's scope for the full-screen player when the embed goes before the player closes. */
class ParentScopeHolder {
    var scope: DiScope? = null
}

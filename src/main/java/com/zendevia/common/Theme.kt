package com.zendevia.common

/** The colour theme a player widget uses. */
enum class Theme {
    DARK,
    LIGHT,
}

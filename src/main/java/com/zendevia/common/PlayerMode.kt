package com.zendevia.common

/** How the player lays its video out: fitted in the screen or filling it. */
enum class PlayerMode {
    FIT_MODE,
    FULL_BLEED_MODE,
}

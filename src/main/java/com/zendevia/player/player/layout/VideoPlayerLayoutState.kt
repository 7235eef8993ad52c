package com.zendevia.player.player.layout

/** How the player is shown: full screen, in its default frame, minimized (PiP) or auto playing in a feed. */
enum class VideoPlayerLayoutState {
    DEFAULT,
    FULL_SCREEN,
    MINIMIZED,
    AUTO_PLAY,
}

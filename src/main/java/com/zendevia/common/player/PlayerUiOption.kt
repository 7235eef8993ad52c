/*
 * Collects the option objects for each player UI control into one immutable object. The Builder
 * setters accept null and return the builder, so calls can be chained. build() replaces each unset
 * or null option with one made by that option's own empty Builder, so no property of the result is
 * null.
 */
package com.zendevia.common.player

/**
 * Every property here is non-null even though the matching builder field is nullable. The defaults
 * applied in build() bridge the two.
 */
class PlayerUiOption private constructor(
    val videoDetailsOption: VideoDetailsOption,
    val closeButtonOption: CloseButtonOption,
    val pipButtonOption: PipButtonOption,
    val muteButtonOption: MuteButtonOption,
    val playbackButtonOption: PlaybackButtonOption
) {
    class Builder {
        private var videoDetailsOption: VideoDetailsOption? = null
        private var closeButtonOption: CloseButtonOption? = null
        private var pipButtonOption: PipButtonOption? = null
        private var muteButtonOption: MuteButtonOption? = null
        private var playbackButtonOption: PlaybackButtonOption? = null

        /**
         * Passing null here resets the option to the default that build() creates.
         */
        fun videoDetailsOption(videoDetailsOption: VideoDetailsOption?) =
            apply { this.videoDetailsOption = videoDetailsOption }

        fun closeButtonOption(closeButtonOption: CloseButtonOption?) =
            apply { this.closeButtonOption = closeButtonOption }

        fun pipButtonOption(pipButtonOption: PipButtonOption?) =
            apply { this.pipButtonOption = pipButtonOption }

        fun muteButtonOption(muteButtonOption: MuteButtonOption?) =
            apply { this.muteButtonOption = muteButtonOption }

        fun playbackButtonOption(playbackButtonOption: PlaybackButtonOption?) =
            apply { this.playbackButtonOption = playbackButtonOption }

        /**
         * Example: setting only muteButtonOption gives that object plus default details, close,
         * Pip and playback options. The close, Pip and playback defaults carry null icons.
         */
        fun build(): PlayerUiOption {
            return PlayerUiOption(
                videoDetailsOption = videoDetailsOption ?: VideoDetailsOption.Builder().build(),
                closeButtonOption = closeButtonOption ?: CloseButtonOption.Builder().build(),
                pipButtonOption = pipButtonOption ?: PipButtonOption.Builder().build(),
                muteButtonOption = muteButtonOption ?: MuteButtonOption.Builder().build(),
                playbackButtonOption = playbackButtonOption ?: PlaybackButtonOption.Builder().build()
            )
        }
    }
}

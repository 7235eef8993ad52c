package com.zendevia.viewoptions

/**
 * {@link StoryBlockOption} options to be passed to StoryBlock view.
 *
 * @property showFullScreenIcon {@link Boolean} Toggle full screen icon
 * @property enableAutoPlay {@link Boolean} Enable autoplay for StoryBlock
 */
class StoryBlockOption private constructor(
    val showFullScreenIcon: Boolean?,
    val enableAutoPlay: Boolean?,
) {
    /**
     * {@link Builder}
     */
    class Builder {
        /**
         * Unlike PlayerOption, this Builder starts from the companion defaults rather than null,
         * and its setters take non-null Boolean. As a result, build() never produces a null field
         * here, even though the constructor parameters are nullable.
         */
        private var showFullScreenIcon: Boolean = DEFAULT_IS_SHOW_FULL_SCREEN_ICON
        private var enableAutoPlay: Boolean = DEFAULT_STORY_BLOCK_OPTION_ENABLE_AUTO_PLAY

        /** @see StoryBlockOption.showFullScreenIcon **/
        fun showFullScreenIcon(showFullScreenIcon: Boolean) =
            apply { this.showFullScreenIcon = showFullScreenIcon }

        /** @see StoryBlockOption.enableAutoPlay **/
        fun enableAutoPlay(enableAutoPlay: Boolean) =
            apply { this.enableAutoPlay = enableAutoPlay }

        /**
         * @return {@link StoryBlockOption}
         */
        fun build() = StoryBlockOption(
            showFullScreenIcon = this.showFullScreenIcon,
            enableAutoPlay = this.enableAutoPlay,
        )
    }

    /**
     * Both defaults are true, so a plain Builder().build() shows the full screen icon and
     * autoplays.
     */
    internal companion object {
        const val DEFAULT_IS_SHOW_FULL_SCREEN_ICON = true
        const val DEFAULT_STORY_BLOCK_OPTION_ENABLE_AUTO_PLAY = true
    }
}

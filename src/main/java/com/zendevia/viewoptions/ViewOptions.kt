package com.zendevia.viewoptions

/**
 * The options of one embed (story block, feed or player): feed source, player, CTA, story block
 * and ad options, and a feed's layout and titles. Unset options are their builders' defaults; the ad
 * options stay null.
 */
class ViewOptions private constructor(
    val baseOption: BaseOption,
    val playerOption: PlayerOption,
    val ctaOption: CtaOption,
    val storyBlockOption: StoryBlockOption,
    val adOption: AdOption?,
    val adBadgeOption: AdBadgeOption?,
    val layoutOption: LayoutOption,
    val titleOption: TitleOption,
) {
    class Builder {
        private var baseOption: BaseOption? = null
        private var playerOption: PlayerOption? = null
        private var ctaOption: CtaOption? = null
        private var storyBlockOption: StoryBlockOption? = null
        private var adOption: AdOption? = null
        private var adBadgeOption: AdBadgeOption? = null
        private var layoutOption: LayoutOption? = null
        private var titleOption: TitleOption? = null

        fun baseOption(baseOption: BaseOption?) = apply { this.baseOption = baseOption }
        fun playerOption(playerOption: PlayerOption?) = apply { this.playerOption = playerOption }
        fun ctaOption(ctaOption: CtaOption?) = apply { this.ctaOption = ctaOption }
        fun storyBlockOption(storyBlockOption: StoryBlockOption?) = apply { this.storyBlockOption = storyBlockOption }
        fun adOption(adOption: AdOption?) = apply { this.adOption = adOption }
        fun adBadgeOption(adBadgeOption: AdBadgeOption?) = apply { this.adBadgeOption = adBadgeOption }
        fun layoutOption(layoutOption: LayoutOption?) = apply { this.layoutOption = layoutOption }
        fun titleOption(titleOption: TitleOption?) = apply { this.titleOption = titleOption }

        fun build() = ViewOptions(
            baseOption ?: BaseOption.Builder().build(),
            playerOption ?: PlayerOption.Builder().build(),
            ctaOption ?: CtaOption.Builder().build(),
            storyBlockOption ?: StoryBlockOption.Builder().build(),
            adOption,
            adBadgeOption,
            layoutOption ?: LayoutOption.Builder().build(),
            titleOption ?: TitleOption.Builder().build(),
        )
    }
}

/** The embed's ad options (the tree reads none of their fields). */
class AdOption

/** The embed's ad badge options (the tree reads none of their fields). */
class AdBadgeOption

package com.zendevia.viewoptions

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable

/**
 * {@link TitleOption} options for Title header
 *
 * @property showFeedTitle {@link Boolean} toggles showing the title for livestreams and replays
 * @property feedTitleTextColor {@link Int} color of the text
 * @property feedTitleBackgroundColor {@link Int} background color
 * @property feedTitleBackgroundDrawable {@link GradientDrawable} can be used instead of a color, to add a background drawable or gradient drawable
 * @property feedTitleTextSize {@link Int} size of the text
 * @property feedTitleTextNumberOfLines {@link Int} amount of lines to display, text will be cut off after
 * @property feedTitleTextPadding {@link Int} padding around the text component of the title header
 * @property feedTitleTextTypeface {@link Typeface} can be used to change the font used to display the title
 */
class TitleOption private constructor(
    val showFeedTitle: Boolean? = null,
    val feedTitleTextColor: Int? = null,
    val feedTitleBackgroundColor: Int? = null,
    val feedTitleBackgroundDrawable: GradientDrawable? = null,
    val feedTitleTextSize: Int? = null,
    val feedTitleTextNumberOfLines: Int? = null,
    val feedTitleTextPadding: Int? = null,
    val feedTitleTextTypeface: Typeface? = null,
) {
    /**
     * {@link Builder}
     */
    class Builder {
        /**
         * All fields default to null, and build() applies no companion defaults. An unset option
         * therefore stays null on the built TitleOption.
         */
        private var showFeedTitle: Boolean? = null
        private var feedTitleTextColor: Int? = null
        private var feedTitleBackgroundColor: Int? = null
        private var feedTitleBackgroundDrawable: GradientDrawable? = null
        private var feedTitleTextSize: Int? = null
        private var feedTitleTextNumberOfLines: Int? = null
        private var feedTitleTextPadding: Int? = null
        private var feedTitleTextTypeface: Typeface? = null

        /** @see TitleOption.showFeedTitle **/
        fun showFeedTitle(showFeedTitle: Boolean?) =
            apply { this.showFeedTitle = showFeedTitle }

        /** @see TitleOption.feedTitleTextColor **/
        fun feedTitleTextColor(feedTitleTextColor: Int?) =
            apply { this.feedTitleTextColor = feedTitleTextColor }

        /** @see TitleOption.feedTitleBackgroundColor **/
        fun feedTitleBackgroundColor(feedTitleBackgroundColor: Int?) =
            apply { this.feedTitleBackgroundColor = feedTitleBackgroundColor }

        /** @see TitleOption.feedTitleBackgroundDrawable **/
        fun feedTitleBackgroundDrawable(feedTitleBackgroundDrawable: GradientDrawable?) =
            apply { this.feedTitleBackgroundDrawable = feedTitleBackgroundDrawable }

        /** @see TitleOption.feedTitleTextSize **/
        fun feedTitleTextSize(feedTitleTextSize: Int?) =
            apply { this.feedTitleTextSize = feedTitleTextSize }

        /** @see TitleOption.feedTitleTextNumberOfLines **/
        fun feedTitleTextNumberOfLines(feedTitleTextNumberOfLines: Int?) =
            apply { this.feedTitleTextNumberOfLines = feedTitleTextNumberOfLines }

        /** @see TitleOption.feedTitleTextPadding **/
        fun feedTitleTextPadding(feedTitleTextPadding: Int?) =
            apply { this.feedTitleTextPadding = feedTitleTextPadding }

        /** @see TitleOption.feedTitleTextTypeface **/
        fun feedTitleTextTypeface(feedTitleTextTypeface: Typeface?) =
            apply { this.feedTitleTextTypeface = feedTitleTextTypeface }

        /**
         * @returns {@link TitleOption}
         */
        fun build(): TitleOption {
            // No checks are made before construction. Negative sizes, padding or line counts, and
            // a colour set together with a drawable, are all passed through as given.
            return TitleOption(
                showFeedTitle = showFeedTitle,
                feedTitleTextColor = feedTitleTextColor,
                feedTitleBackgroundColor = feedTitleBackgroundColor,
                feedTitleBackgroundDrawable = feedTitleBackgroundDrawable,
                feedTitleTextSize = feedTitleTextSize,
                feedTitleTextNumberOfLines = feedTitleTextNumberOfLines,
                feedTitleTextPadding = feedTitleTextPadding,
                feedTitleTextTypeface = feedTitleTextTypeface,
            )
        }
    }

    /**
     * The Builder does not reference these defaults. There is also no default here for text size,
     * padding or a plain background colour.
     */
    internal companion object {
        const val DEFAULT_SHOW_FEED_TITLE = true
        const val DEFAULT_FEED_TEXT_COLOR = Color.WHITE
        /**
         * This GradientDrawable is created once and held by the companion object. Every user of
         * this constant therefore shares one mutable drawable, and a change made through one use
         * shows up in all the others.
         */
        val DEFAULT_FEED_TEXT_BACKGROUND_DRAWABLE = GradientDrawable().apply {
            // half-transparent black
            setColor(Int.MIN_VALUE)
        }
        /**
         * Titles longer than this are cut off after the second line when the default is applied.
         */
        const val DEFAULT_FEED_TEXT_NUMBER_OF_LINES = 2
        val DEFAULT_FEED_TITLE_TYPEFACE = Typeface.DEFAULT
    }
}

/*
 * Drives a player's option menu list that shows either a main menu screen (share, subtitle, live
 * caption rows) or a subtitle detail screen (off, default, live caption toggle and language rows).
 * setData swaps the rows and the screen type together, and getItemViewType turns that screen type
 * into a layout id. onCreateViewHolder then picks the matching holder from that id. Each holder's
 * bind switches on the row's MoreOptionsType, fills in the text and wires a click that reports
 * back through OnMoreOptionItemClickListener. When actionButtonOption carries a text color,
 * setButtonStyle applies it to the row's text and arrow.
 */
package com.zendevia.player.pager.optionmenu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.common.player.ActionButtonOption
import com.zendevia.player.pager.R
import com.zendevia.player.pager.databinding.FwPlayerPagerMenuSelectionItemBinding
import com.zendevia.player.pager.databinding.FwPlayerPagerSubtitleSelectionItemBinding
import com.zendevia.player.pager.optionmenu.internal.MoreOptionsType
import com.zendevia.player.pager.optionmenu.internal.OptionMenuScreenType
import com.zendevia.player.pager.optionmenu.internal.OptionMenuSelectionItem
import com.zendevia.utility.setOnSingleClick
import java.util.Locale

/**
 * locale is the language that subtitle language names are shown in; actionButtonOption may be
 * null, and then rows keep their layout colors.
 */
internal class OptionMenuAdapter(
    private val locale: Locale,
    private val onMoreOptionItemClickListener: OnMoreOptionItemClickListener,
    private val actionButtonOption: ActionButtonOption?,
) : RecyclerView.Adapter<OptionMenuAdapter.ViewHolder>() {

    /**
     * Filled only by setData; adapter positions index straight into this list.
     */
    private val items = mutableListOf<OptionMenuSelectionItem>()
    /**
     * Applies to the whole list at once, so every row on screen uses the same layout; only setData
     * can change it.
     */
    var optionMenuScreenType = OptionMenuScreenType.MENUS
        private set

    inner class MenuSelectionViewHolder(private val binding: FwPlayerPagerMenuSelectionItemBinding) :
        ViewHolder(binding.root) {
        /**
         * Only SHARE, SUBTITLE and LIVE_CAPTION are handled; any other type returns without
         * touching the row.
         */
        override fun bind(item: OptionMenuSelectionItem, position: Int, size: Int) {
            val resources = binding.root.context.resources
            when (item.type) {
                MoreOptionsType.SHARE -> {
                    binding.tvOptionMenuSelectionTitle.text =
                        resources.getString(R.string.fw_player_pager__btn_share)
                    binding.ivArrowRight.visibility = View.GONE
                    binding.tvOptionMenuSelectionResult.visibility = View.GONE
                    setButtonStyle(binding.tvOptionMenuSelectionTitle)

                    // A lone share row is centered, while share next to other rows aligns to the
                    // start; with share plus subtitle, itemCount is 2, so the text starts at the
                    // left.
                    if (itemCount > 1) {
                        binding.tvOptionMenuSelectionTitle.textAlignment =
                            View.TEXT_ALIGNMENT_TEXT_START
                    } else {
                        binding.tvOptionMenuSelectionTitle.textAlignment =
                            View.TEXT_ALIGNMENT_CENTER
                    }
                    binding.root.setOnSingleClick { onMoreOptionItemClickListener.onShareItemClick() }
                }

                MoreOptionsType.SUBTITLE -> {
                    binding.tvOptionMenuSelectionTitle.text =
                        resources.getString(R.string.fw_player_pager__btn_subtitle)

                    binding.ivArrowRight.visibility = View.VISIBLE
                    binding.tvOptionMenuSelectionResult.visibility = View.VISIBLE

                    // Order matters: isDefault wins over a language, and an empty language falls
                    // through to "off". For example, isDefault false with language "de" shows the
                    // German display name.
                    if (item.isDefault) {
                        binding.tvOptionMenuSelectionResult.text =
                            resources.getString(R.string.fw_player_pager__btn_default)
                    } else if (item.language.isNotEmpty()) {
                        binding.tvOptionMenuSelectionResult.text = languageToDisplayName(
                            locale,
                            item.language
                        )
                            .let {
                                if (it.isNotEmpty()) {
                                    // Upper-cases only the first character with Locale.ROOT, so a
                                    // lower-case display name such as "français" becomes
                                    // "Français" whatever the device locale is.
                                    it.substring(0, 1).uppercase(Locale.ROOT) + it.substring(1)
                                } else {
                                    it
                                }
                            }
                    } else {
                        binding.tvOptionMenuSelectionResult.text =
                            resources.getString(R.string.fw_player_pager__btn_off)
                    }

                    setButtonStyle(
                        binding.tvOptionMenuSelectionTitle,
                        binding.tvOptionMenuSelectionResult,
                        binding.ivArrowRight
                    )
                    binding.root.setOnSingleClick { onMoreOptionItemClickListener.onSubtitleItemClick() }
                }

                // The live caption row shows on or off from isEnabled. Tapping it opens the same
                // subtitle callback as the subtitle row.
                MoreOptionsType.LIVE_CAPTION -> {
                    binding.tvOptionMenuSelectionTitle.text =
                        resources.getString(R.string.fw_player_pager__btn_caption)

                    binding.ivArrowRight.visibility = View.VISIBLE
                    binding.tvOptionMenuSelectionResult.text = if (item.isEnabled) {
                        resources.getString(R.string.fw_player_pager__btn_on)
                    } else {
                        resources.getString(R.string.fw_player_pager__btn_off)
                    }

                    setButtonStyle(
                        binding.tvOptionMenuSelectionTitle,
                        binding.tvOptionMenuSelectionResult,
                        binding.ivArrowRight
                    )
                    // Same callback as the SUBTITLE row, so the listener cannot tell the two rows
                    // apart by the click alone.
                    binding.root.setOnSingleClick { onMoreOptionItemClickListener.onSubtitleItemClick() }
                }

                else -> return
            }
        }
    }

    inner class SubtitleSelectionViewHolder(private val binding: FwPlayerPagerSubtitleSelectionItemBinding) :
        ViewHolder(binding.root) {
        /**
         * Each branch sets a plain click listener on the title text rather than on the whole row.
         */
        override fun bind(item: OptionMenuSelectionItem, position: Int, size: Int) {
            val resources = binding.root.context.resources
            when (item.type) {
                MoreOptionsType.OFF -> {
                    binding.tvSubtitleSelectionTitle.text =
                        resources.getString(R.string.fw_player_pager__btn_off)
                    binding.tvSubtitleSelectionTitle.setOnClickListener {
                        onMoreOptionItemClickListener.onSubtitleOff()
                    }
                }

                MoreOptionsType.DEFAULT -> {
                    binding.tvSubtitleSelectionTitle.text =
                        resources.getString(R.string.fw_player_pager__btn_default)
                    binding.tvSubtitleSelectionTitle.setOnClickListener {
                        onMoreOptionItemClickListener.onSubtitleDefault()
                    }
                }

                MoreOptionsType.LIVE_CAPTION_OPTION -> {
                    // The label names the action, not the current state: when captions are enabled
                    // the row reads "off", and the click sends the negated flag, so it sends
                    // false.
                    binding.tvSubtitleSelectionTitle.text = if (item.isEnabled) {
                        resources.getString(R.string.fw_player_pager__btn_off)
                    } else {
                        resources.getString(R.string.fw_player_pager__btn_on)
                    }
                    binding.tvSubtitleSelectionTitle.setOnClickListener {
                        onMoreOptionItemClickListener.onLiveCaptionOptionChanged(!item.isEnabled)
                    }
                }

                MoreOptionsType.LANGUAGE -> {
                    // Unlike the menu row, this name is shown as the platform returns it, with no
                    // capitalizing.
                    val languageName = languageToDisplayName(locale, item.language)
                    binding.tvSubtitleSelectionTitle.text = languageName
                    binding.tvSubtitleSelectionTitle.setOnClickListener {
                        onMoreOptionItemClickListener.onSubtitleChangeLanguage(
                            item.language
                        )
                    }
                }

                else -> return
            }
            // Reached only for the four handled types, because the else branch returns first.
            setButtonStyle(binding.tvSubtitleSelectionTitle)
        }
    }

    /**
     * Common base so the adapter can bind either holder kind through one call.
     */
    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: OptionMenuSelectionItem, position: Int, size: Int)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Passes the full list size along with the row so a holder can tell where the row sits in
        // the list.
        holder.bind(items[position], position, items.size)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * viewType is the layout resource id from getItemViewType; any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            R.layout.fw_player_pager__menu_selection_item -> {
                MenuSelectionViewHolder(
                    FwPlayerPagerMenuSelectionItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            R.layout.fw_player_pager__subtitle_selection_item -> {
                SubtitleSelectionViewHolder(
                    FwPlayerPagerSubtitleSelectionItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    /**
     * The position is ignored: the type depends only on the current screen type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (optionMenuScreenType) {
            OptionMenuScreenType.MENUS -> {
                R.layout.fw_player_pager__menu_selection_item
            }

            OptionMenuScreenType.SUBTITLE_DETAILS -> {
                R.layout.fw_player_pager__subtitle_selection_item
            }
        }
    }

    /**
     * Copies the given rows into items, so later changes to data do not reach the adapter. The
     * screen type is set before notifyDataSetChanged so the rebind picks the new layout.
     */
    fun setData(
        data: List<OptionMenuSelectionItem>,
        optionMenuScreenType: OptionMenuScreenType,
    ) {
        items.clear()
        items.addAll(data)
        this.optionMenuScreenType = optionMenuScreenType
        notifyDataSetChanged()
    }

    /**
     * Keeps only the part before the first "-", so "pt-BR" becomes Locale("pt"), which in an
     * English locale displays as "Portuguese". A null tag gives an empty name.
     */
    private fun languageToDisplayName(locale: Locale, languageTag: String?): String {
        if (languageTag == null) return ""
        val languageInvariantLocale =
            Locale(languageTag.split("-").getOrNull(0) ?: "").toString()
        val languageDisplayLocale = Locale(languageInvariantLocale)
        return languageDisplayLocale.getDisplayLanguage(locale)
    }

    private fun setButtonStyle(
        tvTitle: TextView,
        tvResult: AppCompatTextView? = null,
        ivArrowRight: AppCompatImageView? = null,
    ) {
        // Returns early when no action button text color is configured, leaving the layout's own
        // colors in place.
        val textColor = actionButtonOption?.actionButton?.textColor?.toInt() ?: return

        tvTitle.setTextColor(textColor)
        tvResult?.setTextColor(textColor)
        // Tints the arrow icon with the same color as the text.
        ivArrowRight?.setColorFilter(textColor)
    }

    /**
     * Callbacks from the rows. onLiveCaptionOptionChanged receives the state the user asked to
     * switch to, not the current one.
     */
    internal interface OnMoreOptionItemClickListener {
        fun onShareItemClick()
        fun onSubtitleItemClick()
        fun onSubtitleDefault()
        fun onSubtitleOff()
        fun onSubtitleChangeLanguage(language: String)
        fun onLiveCaptionOptionChanged(isVisible: Boolean)
    }
}

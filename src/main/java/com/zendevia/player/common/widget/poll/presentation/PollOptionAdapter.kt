/*
 * Binds the poll's options to rows. setData replaces every row at once and switches between
 * picking an option and showing the tally.
 */
package com.zendevia.player.common.widget.poll.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.player.common.databinding.FwPlayerCommonItemPollOptionBinding
import java.text.NumberFormat

/** The poll's options: tappable until answered, then each with its share of the votes (a percentage in the user's locale). */
internal class PollOptionAdapter(
    private val localeProvider: LocaleProvider,
    private val onOptionClicked: (PollViewModel.Option) -> Unit,
) : RecyclerView.Adapter<PollOptionAdapter.OptionViewHolder>() {

    private var options: List<PollViewModel.Option> = emptyList()
    private var isTally = false
    private var total = 0

    /**
     * Every row depends on isTally and total, so the whole list is rebound rather than single
     * items.
     */
    fun setData(options: List<PollViewModel.Option>, isTally: Boolean, total: Int) {
        this.options = options
        this.isTally = isTally
        this.total = total
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OptionViewHolder(FwPlayerCommonItemPollOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = options.size

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = options[position]
        with(holder.binding) {
            text.text = option.text
            option.let { root.isSelected = it.isSelected }
            tally.isVisible = isTally
            // A zero total, as after an already answered poll with no counts, shows 0 instead of
            // dividing by zero. For example, 1 vote of 4 formats 0.25, which is 25% in an English
            // locale.
            tally.text = NumberFormat.getPercentInstance(localeProvider.locale)
                .format(if (total == 0) 0.0 else option.votes.toDouble() / total)
            // The listener reads the adapter's isTally at tap time, so once setData turns the
            // tally on, taps are ignored even on rows bound earlier.
            root.setOnClickListener { if (!isTally) onOptionClicked(option) }
        }
    }

    class OptionViewHolder(val binding: FwPlayerCommonItemPollOptionBinding) : RecyclerView.ViewHolder(binding.root)
}

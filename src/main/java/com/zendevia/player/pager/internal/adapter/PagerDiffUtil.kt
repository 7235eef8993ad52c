/*
 * Tells the list differ how to compare pager items: two items are the same entry when their feed
 * element ids match, and unchanged when their own ids match.
 */
package com.zendevia.player.pager.internal.adapter

import androidx.recyclerview.widget.DiffUtil

import com.zendevia.player.pager.PagerItem

internal class PagerDiffUtil : DiffUtil.ItemCallback<PagerItem>(){
    override fun areItemsTheSame(oldItem: PagerItem, newItem: PagerItem): Boolean {
        return oldItem.feedElement.id == newItem.feedElement.id
    }

    override fun areContentsTheSame(oldItem: PagerItem, newItem: PagerItem): Boolean {
        return oldItem.id == newItem.id
    }

}

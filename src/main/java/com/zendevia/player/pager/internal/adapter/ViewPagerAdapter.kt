/*
 * Backs a ViewPager2 with one fragment per pager item, picking the fragment class from the item's
 * type and passing it the feed element id and the parent scope id. The item list lives only inside
 * an AsyncListDiffer. setItems submits a new list, the differ compares it with PagerDiffUtil and
 * then sends the changes to this adapter. Every count, id and item lookup reads the differ's
 * current list.
 */
package com.zendevia.player.pager.internal.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.zendevia.ads.player.fwai.FwaiVideoPlayerFragment
import com.zendevia.player.pager.PagerItem
import com.zendevia.player.pager.livestreamplayer.completed.CompletedFragment
import com.zendevia.player.pager.livestreamplayer.live.LiveFragment
import com.zendevia.player.pager.livestreamplayer.replay.ReplayFragment
import com.zendevia.player.pager.livestreamplayer.trailer.TrailerFragment
import com.zendevia.player.pager.videoplayer.VideoPlayerFragment

internal class ViewPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val parentScopeId: String
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * A submitted list shows up in currentList only once the diff has finished, so reads made
     * before the setItems callback runs still see the old list.
     */
    private val asyncDiffer = AsyncListDiffer(this, PagerDiffUtil())

    override fun createFragment(position: Int): Fragment {
        return asyncDiffer.currentList[position].run {
            when(type) {
                PagerItem.ItemType.VIDEO -> VideoPlayerFragment.newInstance(feedElement.id, parentScopeId)
                PagerItem.ItemType.BETWEEN_AD -> FwaiVideoPlayerFragment.newInstance(feedElement.id,parentScopeId)
                PagerItem.ItemType.LIVE -> LiveFragment.newInstance(parentScopeId, feedElement.id)
                PagerItem.ItemType.TRAILER -> TrailerFragment.newInstance(parentScopeId, feedElement.id)
                PagerItem.ItemType.REPLAY -> ReplayFragment.newInstance(parentScopeId, feedElement.id)
                PagerItem.ItemType.COMPLETED -> CompletedFragment.newInstance(parentScopeId, feedElement.id)
            }
        }
    }

    /**
     * FragmentStateAdapter uses this check to decide which fragments to keep, so it must use the
     * same PagerItem.id as getItemId.
     */
    override fun containsItem(itemId: Long) = asyncDiffer.currentList.any { it.id == itemId }

    /**
     * Returns null for any position at or past the end instead of throwing.
     */
    fun getItem(position: Int) = if (position < itemCount) asyncDiffer.currentList[position] else null

    override fun getItemCount(): Int = asyncDiffer.currentList.size

    override fun getItemId(position: Int): Long = asyncDiffer.currentList[position].id

    fun setItems(newItems: List<PagerItem>, onSetItemsCallback: Runnable) {
        asyncDiffer.submitList(newItems, onSetItemsCallback)
    }

}

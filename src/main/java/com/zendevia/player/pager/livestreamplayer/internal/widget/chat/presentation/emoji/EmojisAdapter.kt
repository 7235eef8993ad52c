/*
 * Shows a fixed list of emoji strings in a RecyclerView, one item view per entry. The adapter
 * passes its callback to each holder it creates, and each bind sets the item text and a click
 * listener that reports that emoji.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerItemChatEmojiBinding

internal class EmojisAdapter(
    private val emojis: List<String>,
    private val onEmojiSent: (emoji: String) -> Unit,
) :
    RecyclerView.Adapter<EmojisAdapter.EmojiViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder {
        val binding = FwLivestreamPlayerItemChatEmojiBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // Each holder gets the same callback that was given to the adapter.
        return EmojiViewHolder(binding, onEmojiSent)
    }

    override fun getItemCount() = emojis.size

    override fun onBindViewHolder(holder: EmojiViewHolder, position: Int) {
        holder.bind(emojis[position])
    }

    inner class EmojiViewHolder(
        private val binding: FwLivestreamPlayerItemChatEmojiBinding,
        private val onEmojiSent: (emoji: String) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(emoji: String) {
            binding.tvEmoji.text = emoji
            // Rebinding replaces the old listener, so a recycled view reports only the emoji it
            // now shows.
            binding.tvEmoji.setOnClickListener {
                onEmojiSent.invoke(emoji)
            }
        }
    }
}

/*
 * Shows a livestream chat overlay: a RecyclerView of messages pinned to the bottom, with a "missed
 * messages" banner below it. init() must be called once the view has a view-tree LifecycleOwner,
 * and it starts three collectors on the view model. Message lists go to the adapter and may
 * auto-scroll after a delay. UI actions become scrolls or are handed back to the view model. UI
 * state sets the visibility, the expanded or collapsed height (a fraction of the parent's height)
 * and the banner. While collapsed, a touch listener swallows drags but still reports taps, and
 * reaching the last item marks missed messages as read.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerItemChatMessageBinding
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerMissedMessagesBinding
import com.zendevia.uikit.util.FadingEdgeLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class ChatMessagesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FadingEdgeLayout(context, attrs), ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    private val messageAdapter: Adapter = Adapter()

    private val viewModel: ChatMessagesViewModel by lazyViewModel()

    /**
     * These two must be declared above the init block, because property initializers and init
     * blocks run in textual order and the block adds both views.
     */
    private val recyclerView: RecyclerView = initRecyclerView()
    private val missingMessagesBinding = initMissingMessagesView()

    var onChatMessagesClickListener: ChatMessagesClickListener? = null
    var onChatMessageStateChangeListener: ChatMessageUiStateChangeListener? = null

    init {
        // The RecyclerView takes the remaining space by weight, and the banner sits under it at
        // its own size.
        gravity = Gravity.BOTTOM or Gravity.START
        orientation = LinearLayout.VERTICAL

        addView(recyclerView)
        addView(missingMessagesBinding.root)

        // stackFromEnd keeps a short list anchored at the bottom, so the newest message stays next
        // to the banner.
        recyclerView.layoutManager = LinearLayoutManager(context).apply {
            stackFromEnd = true
        }
        recyclerView.adapter = messageAdapter
    }

    // Forwards taps to the click listener and swallows drags while vertical scrolling is disabled
    private val onRecyclerViewGestureTouchListener = object : RecyclerView.SimpleOnItemTouchListener() {
        // This starts false, so drags are swallowed until expand() enables scrolling.
        private var isVerticalScrollEnabled = false

        private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                onChatMessagesClickListener?.onChatMessagesClick()
                return true
            }
        })

        fun enableVerticalScroll(enabled: Boolean) {
            isVerticalScrollEnabled = enabled
        }

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // Every event is fed to the detector, even ones this listener intercepts, so a tap
            // still reaches onChatMessagesClickListener while collapsed.
            gestureDetector.onTouchEvent(e)
            // Only ACTION_MOVE is intercepted, and only while disabled, so the RecyclerView never
            // starts a scroll but still sees down and up events. For example, when collapsed the
            // flag is false, so a MOVE returns true.
            return !isVerticalScrollEnabled && e.actionMasked == MotionEvent.ACTION_MOVE
        }
    }

    /* region Rendering */
    private suspend fun render(state: ChatMessageViewUiState) {
        if (state.isExpanded) {
            expand()
        } else {
            collapse()
        }
        render(state.missedMessagesViewUiState)
    }

    private suspend fun render(state: MissedMessageViewUiState) {
        val shouldDrawMissingMessages = shouldDrawMissingMessages()
        // The banner needs both the state flag and a last item that is not fully on screen.
        missingMessagesBinding.root.visibility = if (state.isVisible && shouldDrawMissingMessages) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Counts above 9 use the max-display string, exactly 1 uses the singular string, and every
        // other count (0 included) uses the plural. For example, 12 gives the max-value text and 5
        // gives "5".
        missingMessagesBinding.root.text = if (state.numberOfMissedMessages > MAX_NUMBER_DISPLAYED_FOR_MISSED_MESSAGES) {
            this.resources.getString(
                R.string.fw_livestream_player__missed_messages,
                this.resources.getString(R.string.fw_livestream_player__missed_messages_max_display_value)
            )
        } else if (state.numberOfMissedMessages == 1) {
            this.resources.getString(
                R.string.fw_livestream_player__missed_message,
                state.numberOfMissedMessages.toString()
            )
        } else {
            this.resources.getString(
                R.string.fw_livestream_player__missed_messages,
                state.numberOfMissedMessages.toString()
            )
        }
        // If the last item is already fully visible, nothing is hidden, so the view model is told
        // the messages are read.
        if (!shouldDrawMissingMessages) {
            viewModel.onMarkAsReadMissingMessages()
        }
    }

    private suspend fun collapse() {
        onRecyclerViewGestureTouchListener.enableVerticalScroll(false)
        // Assigning layoutParams again, rather than only mutating them, is what requests a new
        // layout with the new height.
        layoutParams = layoutParams.apply {
            height = getPercentageHeightFromParent(COLLAPSED_HEIGHT_PERCENTAGE)
        }
        onChatMessageStateChangeListener?.onExpandedStateChanged(false)
        scrollToLastVisibleChatMessage()
    }

    private fun expand() {
        onRecyclerViewGestureTouchListener.enableVerticalScroll(true)
        layoutParams = layoutParams.apply {
            height = getPercentageHeightFromParent(EXPANDED_HEIGHT_PERCENTAGE)
        }
        onChatMessageStateChangeListener?.onExpandedStateChanged(true)
    }

    /**
     * The parent is cast to View and its measured height is read, so the result is 0 before the
     * parent is laid out. For example, a 2000 px parent at 0.10 gives 200.
     */
    private fun getPercentageHeightFromParent(percentage: Float) =
        (parent as View).height.times(percentage).toInt()
    /* endregion */

    /* region View Initialization */
    private fun initMissingMessagesView() =
        FwLivestreamPlayerMissedMessagesBinding.inflate(LayoutInflater.from(context), this, false).apply {
            this.root.layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = this@ChatMessagesView.resources.getDimensionPixelSize(com.zendevia.uikit.R.dimen.fw__space_normal)
            }

            this.root.setOnClickListener {
                // The scroll target comes from the current size of messagesFlow, not from the
                // adapter's item count.
                viewModel.sendUiAction(UiAction.ScrollToEnd(viewModel.messagesFlow.value.size))
            }
        }

    private fun initRecyclerView() = RecyclerView(context).apply {
        layoutParams = LinearLayoutCompat.LayoutParams(
            LayoutParams.MATCH_PARENT,
            0
        ).apply {
            weight = 1f // This allows the RecyclerView to take the remaining space
        }
        addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // A positive direction checks for scrolling toward the last item, so false
                    // means the end of the list is reached; this runs on every scroll state
                    // change.
                    if (!recyclerView.canScrollVertically(UP)) {
                        viewModel.onMarkAsReadMissingMessages()
                    }
                }
            }
        )
    }
    /* endregion */

    fun collapseView() {
        viewModel.sendUiAction(UiAction.Collapse)
    }

    /**
     * This throws IllegalArgumentException if no LifecycleOwner is found up the view tree, so call
     * it only after the view is attached.
     */
    fun init() {
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: throw IllegalArgumentException("Cannot find LifecycleOwner")
        bindDiToViewLifecycle()

        // Subscribes to the messages
        lifecycleOwner.lifecycleScope.launch {
            viewModel.messagesFlow.collect {
                // Auto-scroll is decided again on each emission, not once at subscription.
                submitList(it, viewModel.isAutoScrollable())
            }
        }

        // Subscribes to the UI actions
        lifecycleOwner.lifecycleScope.launch {
            viewModel.actionsFlow.collect {
                // Collapse and Expand are passed back to the view model; the layout only changes
                // when chatMessageUiStateFlow emits.
                if (it is UiAction.ScrollToEnd) {
                    scrollToEnd(it.numberOfMessages)
                } else if (it == UiAction.Collapse) {
                    viewModel.onCollapse()
                } else if (it == UiAction.Expand) {
                    viewModel.onExpand()
                }
            }
        }

        // Subscribes to the UI state changes
        lifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a render that is still suspended in its delays when a newer
            // state arrives, so only the latest state completes.
            viewModel.chatMessageUiStateFlow.collectLatest {
                this@ChatMessagesView.recyclerView.visibility = if (it.isVisible) View.VISIBLE else View.GONE
                render(it)
            }
        }

        recyclerView.addOnItemTouchListener(onRecyclerViewGestureTouchListener)
    }

    /**
     * This undoes the addOnItemTouchListener call made in init().
     */
    override fun onScopeUnBinding() {
        recyclerView.removeOnItemTouchListener(onRecyclerViewGestureTouchListener)
    }

    private fun submitList(messages: List<MessageItem>, enableAutoScroll: Boolean) {
        messageAdapter.submitList(messages)
        if (enableAutoScroll) {
            // The 100 ms delay gives the adapter time to apply the submitted list before scrolling
            // to its last index.
            postDelayed({ scrollToEnd(messages.size) }, SCROLL_TO_END_DELAY_MS)
        }
    }

    private fun scrollToEnd(numberOfMessages: Int) {
        // While the user is dragging, nothing happens, so an auto-scroll never fights the finger.
        // An empty list is neither scrolled nor marked as read.
        if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
            if (numberOfMessages > 0) {
                recyclerView.smoothScrollToPosition(numberOfMessages - 1)
                viewModel.onMarkAsReadMissingMessages()
            }
        }
    }

    /**
     * This waits for the collapsed height to be laid out, then jumps without animation to the item
     * that was last visible.
     */
    private suspend fun scrollToLastVisibleChatMessage() {
        delay(DEFAULT_DELAY_MS)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        recyclerView.scrollToPosition(lastVisibleItemPosition)
    }

    private suspend fun shouldDrawMissingMessages(): Boolean {
        delay(DEFAULT_DELAY_MS)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // totalSize is the last index: an empty adapter gives -1 and a missing adapter gives 0.
        // For example, with 20 items and index 17 last fully visible, 19 > 17 is true. For an
        // empty list the last fully visible position is also -1, so the result is false.
        val totalSize = recyclerView.adapter?.itemCount?.minus(1) ?: 0
        return totalSize > layoutManager.findLastCompletelyVisibleItemPosition()
    }

    interface ChatMessageUiStateChangeListener {
        fun onExpandedStateChanged(isExpanded: Boolean)
    }

    interface ChatMessagesClickListener {
        fun onChatMessagesClick()
    }

    /**
     * Only username, message and iconRes are shown. id drives diffing, and elapsedTime only takes
     * part in the equality check.
     */
    data class MessageItem(
        val id: String,
        val username: String,
        val message: String,
        val elapsedTime: Double,
        val iconRes: Int? = null
    )

    class Adapter : ListAdapter<MessageItem, MessageViewHolder>(MessageDiffCallback()) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
            val binding = FwLivestreamPlayerItemChatMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MessageViewHolder(binding)
        }

        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
            holder.bind(getItem(position))
        }
    }

    class MessageDiffCallback : DiffUtil.ItemCallback<MessageItem>() {
        override fun areItemsTheSame(oldItem: MessageItem, newItem: MessageItem): Boolean {
            // Items with the same id are treated as one row, and a changed field then triggers a
            // rebind through the data-class equality below.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: MessageItem, newItem: MessageItem): Boolean {
            return oldItem == newItem
        }
    }

    class MessageViewHolder(private val binding: FwLivestreamPlayerItemChatMessageBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MessageItem) {
            binding.tvUserName.text = item.username
            binding.tvMessage.text = item.message
            // Visibility is set on every bind so that a recycled holder does not keep a previous
            // message's icon.
            binding.ivIcon.isVisible = item.iconRes != null
            item.iconRes?.let {
                binding.ivIcon.setImageResource(it)
            }
        }
    }

    companion object {
        /**
         * This is the largest count shown as a number; anything above it uses the max-display
         * string.
         */
        private const val MAX_NUMBER_DISPLAYED_FOR_MISSED_MESSAGES = 9
        private const val SCROLL_TO_END_DELAY_MS = 100L
        private const val DEFAULT_DELAY_MS = 250L
        /**
         * These fractions are applied to the parent's height: 25 % expanded and 10 % collapsed.
         */
        private const val EXPANDED_HEIGHT_PERCENTAGE = 0.25f
        private const val COLLAPSED_HEIGHT_PERCENTAGE = 0.10f
        private const val UP = 1
    }
}

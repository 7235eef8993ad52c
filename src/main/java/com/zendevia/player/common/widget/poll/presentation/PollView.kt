/*
 * A poll widget that shows a prompt and a list of options, driven by a view model's state stream
 * and its one-off actions. The host must call init once the view is attached under a lifecycle
 * owner. init stores isPermanent before the DI scope is built, binds DI, sizes the container after
 * the first layout, sets up the option list, and starts two collectors. State updates set
 * visibility, prompt text and options. Answered actions go to the host callback, and requestExpand
 * forwards to the view model.
 */
package com.zendevia.player.common.widget.poll.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.view.MarginLayoutParamsCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.lazyInject
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.Resources2 as R
import com.zendevia.player.common.databinding.FwPlayerCommonViewPollBinding
import com.zendevia.player.common.widget.poll.pollFeatureScope
import kotlinx.coroutines.launch

internal class PollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ViewScopeComponent {

    /**
     * Read only when scope is first resolved, so init assigns it before binding DI or touching the
     * view model or locale provider.
     */
    private var isPermanent: Boolean = false
    private val binding: FwPlayerCommonViewPollBinding = FwPlayerCommonViewPollBinding.inflate(LayoutInflater.from(context), this, true)
    override val view: View
        get() = this
    override val scope: DiScope by lazy { pollFeatureScope(isPermanent) }
    private val viewModel: PollViewModel by lazyViewModel()
    /**
     * Created in setupUi, which init calls before the state collector first uses it.
     */
    private lateinit var pollOptionAdapter: PollOptionAdapter
    private val localeProvider: LocaleProvider by lazyInject()

    private fun setupUi() {
        pollOptionAdapter = PollOptionAdapter(localeProvider) { viewModel.onPollOptionClicked(it) }
        binding.optionsRecyclerView.layoutManager = LinearLayoutManager(binding.optionsRecyclerView.context)
        binding.optionsRecyclerView.adapter = pollOptionAdapter
        binding.prompt.setOnClickListener { viewModel.onPromptClicked() }
    }

    fun init(
        widthPercentage: Float = 1f,
        isPermanent: Boolean,
        onVisibilityChanged: (isVisible: Boolean) -> Unit = {},
        onPollAnswered: (answer: String) -> Unit = {},
    ) {
        // Throws IllegalArgumentException when no lifecycle owner is found, for example if init
        // runs before the view is attached.
        val lifecycle = requireNotNull(findViewTreeLifecycleOwner()) { "Cannot find LifecycleOwner" }
        this.isPermanent = isPermanent
        bindDiToViewLifecycle()
        // Once laid out, size the container to the given fraction of the parent's width minus its margins
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener makes the width apply once, on the first layout pass only.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                (parent as View).let { parent ->
                    val maxWidth = parent.width
                    // Only fractions strictly between 0 and 1 resize; for example, with a 1000px
                    // parent, margins of 16 and 16, and 0.5, the width becomes (968 * 0.5).toInt()
                    // = 484.
                    if ((widthPercentage > 0) and (widthPercentage < 1F)) {
                        val startMargin = binding.container.layoutParams.let { if (it is MarginLayoutParams) MarginLayoutParamsCompat.getMarginStart(it) else 0 }
                        val endMargin = binding.container.layoutParams.let { if (it is MarginLayoutParams) MarginLayoutParamsCompat.getMarginEnd(it) else 0 }
                        val maxPollWidth = maxWidth - startMargin - endMargin
                        binding.container.layoutParams.apply {
                            width = (maxPollWidth * widthPercentage).toInt()
                        }
                    }
                }
            }
        })
        setupUi()
        lifecycle.lifecycleScope.launch {
            viewModel.uiState.collect {
                val oldVisibility = binding.root.visibility
                val newVisibility = if (it.isVisible) VISIBLE else GONE
                // Only a real flip notifies the host; GONE and INVISIBLE both count as not
                // visible.
                if ((oldVisibility == VISIBLE) != it.isVisible) {
                    onVisibilityChanged(it.isVisible)
                }
                binding.root.visibility = newVisibility

                // A tally state replaces the prompt with a fixed thanks string.
                if (it.isTally) {
                    binding.prompt.setText(R.string.fw_player_common__poll_thanks)
                } else {
                    binding.prompt.text = it.prompt
                }
                pollOptionAdapter.setData(it.options, it.isTally, it.total)
                // Collapsing hides only the options; the prompt stays clickable and reports to
                // onPromptClicked.
                binding.optionsRecyclerView.visibility = if (it.isCollapsed) GONE else VISIBLE
            }
        }
        lifecycle.lifecycleScope.launch {
            viewModel.actions.collect {
                when (it) {
                    is PollViewModel.Action.PollAnswered -> {
                        onPollAnswered(it.selectedOption)
                    }
                }
            }
        }
    }

    /**
     * Expansion is driven by the view model, so the change shows up through the next uiState
     * emission.
     */
    fun requestExpand() {
        viewModel.onExpandRequested()
    }
}

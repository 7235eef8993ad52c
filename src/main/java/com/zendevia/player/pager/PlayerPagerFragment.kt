/*
 * Hosts the player pager inside a fragment and acts as the view for a presenter that is resolved
 * lazily from the DI scope, with this fragment passed in as that view. Once the view exists,
 * onViewCreated reads the selected index from the arguments and hands it to the presenter's
 * onCreate. initialize and close are the view calls the presenter is given. initialize wires the
 * pager to the view lifecycle, the child fragment manager, the scope id and the presenter's close
 * handler. The binding is valid only between onCreateView and onDestroyView.
 */
package com.zendevia.player.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo

import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.databinding.FwPlayerPagerFragmentPlayerPagerBinding
import com.zendevia.player.pager.internal.PlayerPagerFragmentPresenter
import com.zendevia.player.pager.internal.PlayerPagerFragmentView

internal class PlayerPagerFragment : ScopeAwareFragment(), PlayerPagerFragmentView {

    private var _binding: FwPlayerPagerFragmentPlayerPagerBinding? = null
    /**
     * Throws if read while _binding is null, that is before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override val scope: DiScope = EmptyScope()

    // Resolved lazily from the DI scope, with this fragment passed as the view parameter.
    private val presenter: PlayerPagerFragmentPresenter by ParametersHolder(
        listOf(DiParameter(this as PlayerPagerFragmentView)),
    ).let { paramsHolder ->
        SynchronizedLazyImpl({
            val key = createKey("", PlayerPagerFragmentPresenter::class.java)
            // If the scope cannot provide a presenter, the first access to presenter throws
            // IllegalStateException through error.
            scope.provideOrNull(key, paramsHolder)
                ?: error("No value found for type ${PlayerPagerFragmentPresenter::class.java}")
        }, null)
    }

    override fun initialize(selectedIndex: Int) {
        // Passing presenter::onCloseButtonClicked routes the pager's close button through the
        // presenter rather than straight to close.
        binding.playerPagerView.initialize(viewLifecycleOwner, childFragmentManager, scope.scopeId, selectedIndex, presenter::onCloseButtonClicked)
    }

    /**
     * The as? cast means close does nothing when the host activity is not a PlayerActivity.
     */
    override fun close() {
        (activity as? PlayerActivity)?.finish()
    }

    /**
     * Disabling hides the whole subtree from accessibility services; enabling makes it visible
     * again and moves accessibility focus to the pager view.
     */
    fun enableAccessibility(enable: Boolean) {
        if (enable) {
            binding.root.importantForAccessibility = ViewGroup.IMPORTANT_FOR_ACCESSIBILITY_YES
            binding.playerPagerView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        } else {
            binding.root.importantForAccessibility = ViewGroup.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to container here; the fragment manager adds the returned root itself.
        _binding = FwPlayerPagerFragmentPlayerPagerBinding.inflate(LayoutInflater.from(container?.context))

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared after super so the binding does not hold a destroyed view while the fragment
        // instance lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getInt falls back to 0 when the key is missing; requireNotNull fails only when there is
        // no arguments Bundle at all.
        val selectedIndex = requireNotNull(arguments?.getInt(SELECTED_INDEX, 0))
        // Runs on every view creation, so a recreated view calls onCreate again.
        presenter.onCreate(selectedIndex)
    }

    companion object {
        private const val SELECTED_INDEX = "selected_index"

        fun newInstance(
            parentScopeId: String? = null,
            selectedIndex: Int,
        ): PlayerPagerFragment {
            val fragment = PlayerPagerFragment()
            val bundle = Bundle()
            // The parent scope id is stored only when given, so a null id leaves the key out of
            // the Bundle.
            if (parentScopeId != null) {
                bundle.putString("DI_PARENT_SCOPE_ID_ARG", parentScopeId)
            }
            bundle.putInt(SELECTED_INDEX, selectedIndex)
            fragment.arguments = bundle

            return fragment
        }
    }
}

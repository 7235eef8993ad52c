package com.zendevia.shopping.internal.bottomsheet

/**
 * The sheet behaviour's listener: keeps the shopping view model's drawer state (for tracking) and
 * passes every call on to the listener set on the sheet.
 */
internal class BottomSheetListenerImpl(private val sheet: ShoppingBottomSheet) : BottomSheetListener {
    private val listener: BottomSheetListener?
        get() = sheet.listener

    override fun onCollapsed() { listener?.onCollapsed() }

    override fun onExpanded() { listener?.onExpanded() }

    override fun onDismissed() { listener?.onDismissed() }

    override fun onTouchOutside() { listener?.onTouchOutside() }

    override fun onStateChanged(newState: Int) {
        sheet.viewModel.sharedViewModel.drawerState.value = newState
        listener?.onStateChanged(newState)
    }

    override fun onSlideToExpand() { listener?.onSlideToExpand() }

    override fun onSlideFromExpand() { listener?.onSlideFromExpand() }
}

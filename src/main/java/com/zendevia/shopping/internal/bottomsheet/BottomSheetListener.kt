package com.zendevia.shopping.internal.bottomsheet

/** What happens to the shopping sheet: its states, slides and taps outside it. */
internal interface BottomSheetListener {
    fun onCollapsed()
    fun onExpanded()
    fun onDismissed()
    fun onTouchOutside()
    fun onStateChanged(newState: Int)
    fun onSlideToExpand()
    fun onSlideFromExpand()
}

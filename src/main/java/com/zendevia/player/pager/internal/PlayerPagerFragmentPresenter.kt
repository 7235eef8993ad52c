package com.zendevia.player.pager.internal

/** Sets the pager up at the index chosen when the fragment's view is made; the close button closes the player. */
internal class PlayerPagerFragmentPresenter(
    private val view: PlayerPagerFragmentView,
) {
    fun onCreate(selectedIndex: Int) {
        view.initialize(selectedIndex)
    }

    fun onCloseButtonClicked() {
        view.close()
    }
}

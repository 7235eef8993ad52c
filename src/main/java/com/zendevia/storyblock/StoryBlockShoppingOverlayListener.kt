package com.zendevia.storyblock

/**
 * Register through setShoppingOverlayListener on the story block view.
 */
public interface StoryBlockShoppingOverlayListener {

    /**
     * Called when the shopping overlay state changes.
     */
    public fun onShoppingOverlayStateChanged(isOpen: Boolean)
}

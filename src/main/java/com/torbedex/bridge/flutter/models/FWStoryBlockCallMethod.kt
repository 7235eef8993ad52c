/*
 * Method names for a story block view's own channel, covering fullscreen, margin, playback,
 * configuration, viewport changes, and the Ivs player view's show, hide, remove, play and pause.
 */
package com.torbedex.bridge.flutter.models

enum class FWStoryBlockCallMethod(val rawValue: String) {
    OpenFullscreen("openFullscreen"),
    SetMarginRight("setMarginRight"),
    Play("play"),
    Pause("pause"),
    SetStoryBlockConfiguration("setStoryBlockConfiguration"),
    ShowIvsPlayerView("showIvsPlayerView"),
    HideIvsPlayerView("hideIvsPlayerView"),
    RemoveIvsPlayerView("removeIvsPlayerView"),
    PlayIvsPlayer("playIvsPlayer"),
    PauseIvsPlayer("pauseIvsPlayer"),
    OnViewportEntered("onViewportEntered"),
    OnViewportLeft("onViewportLeft")
}

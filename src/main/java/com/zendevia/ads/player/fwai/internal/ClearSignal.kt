package com.zendevia.ads.player.fwai.internal

/**
 * An action the ad page's view model sends to its fragment (prepare, play, pause, resume, rewind, visibility).
 */
internal sealed interface ClearSignal

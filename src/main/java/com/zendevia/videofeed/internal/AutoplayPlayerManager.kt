package com.zendevia.videofeed.internal

/**
 * The players of a feed's cells that play by themselves. The tree names no autoplay for feed
 * cells, so a feed's cells play nothing (their player views stay hidden).
 */
internal class AutoplayPlayerManager

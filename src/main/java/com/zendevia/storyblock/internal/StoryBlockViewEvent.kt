package com.zendevia.storyblock.internal

/** What the story block's view model tells its view. */
internal sealed interface StoryBlockViewEvent

internal object FeedLoadingEvent : StoryBlockViewEvent

internal object FeedLoadedEvent : StoryBlockViewEvent

internal object EndOfFeedState : StoryBlockViewEvent

internal object PlayerPagerReadyEvent : StoryBlockViewEvent

internal object LoaderShownEvent : StoryBlockViewEvent

internal object LoaderHiddenEvent : StoryBlockViewEvent

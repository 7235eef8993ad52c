package com.zendevia.common.di

/**
 * Common qualifier to identify client id
 */
const val CLIENT_ID_QUALIFIER = "CLIENT_ID_QUALIFIER"

/**
 * Common qualifier to identify channel id
 */
const val CHANNEL_ID_QUALIFIER = "CHANNEL_ID_QUALIFIER"

/**
 * Common qualifier to identify device id
 */
const val DEVICE_ID_QUALIFIER = "DEVICE_ID_QUALIFIER"

/**
 * Common qualifier to set the web socket base url
 */
const val WEB_SOCKET_BASE_URL_QUALIFIER = "WEB_SOCKET_BASE_URL_QUALIFIER"

/**
 * Common qualifier to set the play id
 */
const val PLAY_ID_QUALIFIER = "playId"

/**
 * Common qualifier to set the embed instance id
 */
const val EMBED_INSTANCE_ID_QUALIFIER = "embedInstanceId"

/**
 * Common qualifier to set the feedElementId
 */
const val FEED_ELEMENT_ID_QUALIFIER = "feedElementId"

/**
 * Qualifier to identify visibility of the player share button
 */
const val SHARE_BUTTON_VISIBILITY_QUALIFIER = "SHARE_BUTTON_VISIBILITY_QUALIFIER"

/**
 * Qualifier to identify visibility of the player mute button
 */
const val MUTE_BUTTON_VISIBILITY_QUALIFIER = "MUTE_BUTTON_VISIBILITY_QUALIFIER"

/**
 * Qualifier to identify visibility of the player play button in a video
 */
const val PLAY_PAUSE_BUTTON_IN_VIDEO_VISIBILITY_QUALIFIER = "PLAY_PAUSE_BUTTON_IN_VIDEO_VISIBILITY_QUALIFIER"

/**
 * Qualifier to identify visibility of the player play button in a replay
 */
const val PLAY_PAUSE_BUTTON_IN_REPLAY_VISIBILITY_QUALIFIER = "PLAY_PAUSE_BUTTON_VISIBILITY_QUALIFIER"

/**
 * Qualifier to identify whether the SDK handles the CTA button click.
 */
const val SDK_HANDLE_CTA_BUTTON_CLICK_QUALIFIER = "SDK_HANDLE_CTA_BUTTON_CLICK_QUALIFIER"

/**
 * Qualifier to provide share base url
 */
const val SHARE_BASE_URL_QUALIFIER = "SHARE_BASE_URL_QUALIFIER"

/**
 * Shows or hides the caption in the player.
 */
const val PLAYER_SHOW_CAPTION = "PLAYER_SHOW_CAPTION"

/**
 * Percentage of view being visible to trigger an impression event
 */
const val IMPRESSION_VISIBILITY_PERCENTAGE_QUALIFIER = "IMPRESSION_VISIBILITY_PERCENTAGE_THRESHOLD_QUALIFIER"

/**
 * Duration in milliseconds of view being visible to trigger an impression event
 */
const val IMPRESSION_DURATION_MILLIS_QUALIFIER = "IMPRESSION_DURATION_MILLIS_QUALIFIER"

/**
 * Qualifier to provide the playlist id
 */
const val PLAYLIST_ID_QUALIFIER = "PLAYLIST_ID_QUALIFIER"

/**
 * Qualifier to provide whether pip is enabled or not
 */
const val ENABLE_PIP_MODE_QUALIFIER = "ENABLE_PIP_MODE_QUALIFIER"

/**
 * Quelifier to provide the status of the isInCompactStoryBlock
 */
const val IS_IN_COMPACT_STORY_BLOCK_QUALIFIER = "isInCompactStoryBlockQualifier"

/**
 * Quelifier to provide visibility of the player subtitle
 */
const val PLAYER_SHOW_SUBTITLE_QUALIFIER = "PLAYER_SHOW_SUBTITLE_QUALIFIER"

/**
 * Quelifier to provide the delay for the cta button
 */
const val CTA_DELAY_QUALIFIER = "CTA_DELAY_QUALIFIER"

/**
 * Quelifier to provide the delay for highlighting the cta button
 */
const val CTA_HIGHLIGHT_DELAY_QUALIFIER = "CTA_HIGHLIGHT_DELAY_QUALIFIER"

/**
 * Quelifier to provide the story block player auto play property
 */
const val STORY_BLOCK_ENABLE_AUTO_PLAY_QUALIFIER = "STORY_BLOCK_ENABLE_AUTO_PLAY_QUALIFIER"

/**
 * Quelifier to provide whether the story block shows the full screen icon
 */
const val STORY_BLOCK_IS_SHOW_FULL_SCREEN_ICON_QUALIFIER = "STORY_BLOCK_IS_SHOW_FULL_SCREEN_ICON_QUALIFIER"

/**
 * Quelifier to provide the cta style
 */
const val CTA_STYLE_QUALIFIER = "CTA_STYLE_QUALIFIER"

/*
 * Picks and builds a livestream player for a feed element from the provider named in
 * LivestreamProviderInfo, resolving the player from GlobalDiScope by string qualifier.
 * getLivestreamPlayer first checks which player bindings are registered, then hands off to the IVS
 * or Agora builder. Those builders pass the element id plus either the playback URL or the token,
 * uid and loaded settings as qualified DI parameters. Each outcome is wrapped in
 * LivestreamPlayerFactoryResult, so a missing binding, a null input or an unknown provider comes
 * back as an Error value. The public support checks tell callers ahead of time which player kinds
 * are available.
 */
package com.zendevia.livestream

import com.zendevia.common.livestream.LivestreamProvider
import com.zendevia.common.livestream.LivestreamProviderInfo
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.DiParameter
import com.zendevia.di.functions.parametersOf
import com.zendevia.livestream.internal.log.LivestreamPlayerLogWriter
import com.zendevia.livestream.settings.domain.usecase.LoadMultihostLivestreamSettingsUseCase

internal class LivestreamPlayerFactory(
    private val loadMultihostLivestreamSettingsUseCase: LoadMultihostLivestreamSettingsUseCase
) {
    /**
     * These strings are the shared keys for player bindings and their parameters, so the code that
     * registers and reads them must use the same values; renaming one breaks the match.
     */
    companion object {
        const val SINGLE_HOST_LIVESTREAM_PLAYBACK_URL_QUALIFIER = "SINGLE_HOST_LIVESTREAM_PLAYBACK_URL_QUALIFIER"
        const val SINGLE_HOST_LIVESTREAM_PLAYER_QUALIFIER = "SINGLE_HOST_LIVESTREAM_PLAYER_QUALIFIER"
        const val MULTI_HOST_LIVESTREAM_PLAYER_QUALIFIER = "MULTI_HOST_LIVESTREAM_PLAYER_QUALIFIER"
        const val MULTI_HOST_LIVESTREAM_TOKEN_QUALIFIER = "MULTI_HOST_LIVESTREAM_TOKEN_QUALIFIER"
        const val MULTI_HOST_LIVESTREAM_UID = "MULTI_HOST_LIVESTREAM_UID"
        const val MULTI_HOST_LIVESTREAM_CHANNEL_NAME_QUALIFIER = "MULTI_HOST_LIVESTREAM_CHANNEL_NAME_QUALIFIER"
        const val MULTI_HOST_LIVESTREAM_ENVIRONMENT_SETTINGS_QUALIFIER = "MULTI_HOST_LIVESTREAM_ENVIRONMENT_SETTINGS_QUALIFIER"
    }

    private val logger: LivestreamPlayerLogWriter = LivestreamPlayerLogWriter()

    suspend fun getLivestreamPlayer(
        streamableId: String,
        providerInfo: LivestreamProviderInfo,
        playbackUrl: String?
    ): LivestreamPlayerFactoryResult {
        // IVS needs the single-host player, while AGORA prefers the multi-host player and falls
        // back to single-host. For example, AGORA with only the single-host binding and a null
        // playbackUrl ends as InvalidPlaybackUrl, not MissingModule.
        return when (providerInfo.name) {
            LivestreamProvider.IVS -> {
                when {
                    hasSingleHostLivestreamPlayer() -> getIvsLivestream(streamableId, playbackUrl)
                    else -> LivestreamPlayerFactoryResult.Error.MissingModule
                }
            }
            LivestreamProvider.AGORA -> {
                when {
                    hasMultiHostLivestreamPlayer() -> getAgoraLivestream(streamableId, providerInfo)
                    // The fallback ignores the Agora payload and relies only on playbackUrl.
                    hasSingleHostLivestreamPlayer() -> getIvsLivestream(streamableId, playbackUrl)
                    else -> LivestreamPlayerFactoryResult.Error.MissingModule
                }
            }
            else -> {
                // Any provider other than IVS or AGORA is logged as an error and ends here.
                logger.e("Unknown Livestream payload!")
                LivestreamPlayerFactoryResult.Error.UnknownPayload
            }
        }
    }

    /**
     * Only reports whether a LivestreamPlayer is bound under the multi-host qualifier. Unlike the
     * single-host check, it is public.
     */
    fun hasMultiHostLivestreamPlayer(): Boolean {
        return GlobalDiScope.find<LivestreamPlayer>(
            qualifier = MULTI_HOST_LIVESTREAM_PLAYER_QUALIFIER
        )
    }

    private fun hasSingleHostLivestreamPlayer(): Boolean {
        return GlobalDiScope.find<LivestreamPlayer>(
            qualifier = SINGLE_HOST_LIVESTREAM_PLAYER_QUALIFIER
        )
    }

    fun isSingleHostSupported(): Boolean {
        return hasSingleHostLivestreamPlayer()
    }

    /**
     * This is true when either binding exists, matching the AGORA fallback in getLivestreamPlayer.
     * With only the single-host binding it still returns true.
     */
    fun isMultiHostSupported(): Boolean {
        return hasMultiHostLivestreamPlayer() || hasSingleHostLivestreamPlayer()
    }

    /**
     * A null playbackUrl yields InvalidPlaybackUrl with a warning. Otherwise the player is
     * resolved with streamableId under "feedElementId" and the URL under its qualifier.
     */
    private fun getIvsLivestream(streamableId: String, playbackUrl: String?): LivestreamPlayerFactoryResult {
        return if (playbackUrl != null) {
            LivestreamPlayerFactoryResult.Success(
                livestreamPlayer = GlobalDiScope.get(
                    qualifier = SINGLE_HOST_LIVESTREAM_PLAYER_QUALIFIER,
                    parameters = {
                        parametersOf(
                            DiParameter(
                                data = streamableId,
                                qualifier = "feedElementId"
                            ),
                            DiParameter(
                                data = playbackUrl,
                                qualifier = SINGLE_HOST_LIVESTREAM_PLAYBACK_URL_QUALIFIER
                            )
                        )
                    }
                )
            )
        } else {
            logger.w("Invalid IVS Livestream payload!")
            LivestreamPlayerFactoryResult.Error.InvalidPlaybackUrl
        }
    }

    /**
     * The player needs the provider payload, so a null payload yields InvalidPayload with a
     * warning.
     */
    private suspend fun getAgoraLivestream(
        streamableId: String,
        providerInfo: LivestreamProviderInfo
    ): LivestreamPlayerFactoryResult {
        val livestreamPayload = providerInfo.payload
        return if (livestreamPayload != null) {
            // Settings are loaded only after the payload check passes, so a bad payload never
            // triggers the suspend load.
            val settings: MultihostLivestreamSettings = loadMultihostLivestreamSettingsUseCase()

            // streamableId is passed twice, as "feedElementId" and as the channel name, next to
            // the payload token and uid.
            LivestreamPlayerFactoryResult.Success(
                livestreamPlayer = GlobalDiScope.get(
                    qualifier = MULTI_HOST_LIVESTREAM_PLAYER_QUALIFIER,
                    parameters = {
                        parametersOf(
                            DiParameter(
                                data = settings,
                                qualifier = MULTI_HOST_LIVESTREAM_ENVIRONMENT_SETTINGS_QUALIFIER
                            ),
                            DiParameter(
                                data = streamableId,
                                qualifier = "feedElementId"
                            ),
                            DiParameter(
                                data = streamableId,
                                qualifier = MULTI_HOST_LIVESTREAM_CHANNEL_NAME_QUALIFIER
                            ),
                            DiParameter(
                                data = livestreamPayload.token,
                                qualifier = MULTI_HOST_LIVESTREAM_TOKEN_QUALIFIER
                            ),
                            DiParameter(
                                data = livestreamPayload.uid,
                                qualifier = MULTI_HOST_LIVESTREAM_UID
                            ),
                        )
                    }
                )
            )
        } else {
            logger.w("Invalid Agora Livestream payload!")
            LivestreamPlayerFactoryResult.Error.InvalidPayload
        }
    }
}

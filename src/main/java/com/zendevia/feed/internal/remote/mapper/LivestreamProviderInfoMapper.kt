/*
 * Converts a remote livestream provider record into the shared LivestreamProviderInfo model by
 * translating its provider name one-to-one into the common LivestreamProvider values.
 */
package com.zendevia.feed.internal.remote.mapper

import com.zendevia.common.livestream.LivestreamProvider
import com.zendevia.common.livestream.LivestreamProviderInfo
import com.zendevia.feed.internal.remote.model.LivestreamProviderInfoRemoteModel
import com.zendevia.feed.internal.remote.model.LivestreamProviderRemoteModel

internal class LivestreamProviderInfoMapper(
    private val livestreamProviderMapper: LivestreamProviderMapper
) {
    /**
     * Builds a new LivestreamProviderInfo on each call, and livestreamProviders is always left
     * null, so only the provider name carries over from the remote model.
     */
    fun map(livestreamProviderInfo: LivestreamProviderInfoRemoteModel) =
        LivestreamProviderInfo(
            livestreamProvider = when (livestreamProviderInfo.name) {
                // The when is used as a value and has no else branch, so it must cover every case
                // of the name's type, and a new remote provider needs a branch here before this
                // compiles.
                LivestreamProviderRemoteModel.AGORA -> LivestreamProvider.AGORA
                LivestreamProviderRemoteModel.FACEBOOK -> LivestreamProvider.FACEBOOK
                LivestreamProviderRemoteModel.INSTAGRAM -> LivestreamProvider.INSTAGRAM
                LivestreamProviderRemoteModel.IVS -> LivestreamProvider.IVS
                LivestreamProviderRemoteModel.LINE -> LivestreamProvider.LINE
                LivestreamProviderRemoteModel.TIKTOK -> LivestreamProvider.TIKTOK
                LivestreamProviderRemoteModel.TWITCH -> LivestreamProvider.TWITCH
                LivestreamProviderRemoteModel.TWITTER -> LivestreamProvider.TWITTER
                LivestreamProviderRemoteModel.YOUTUBE -> LivestreamProvider.YOUTUBE
            },
            livestreamProviders = null
        )
}

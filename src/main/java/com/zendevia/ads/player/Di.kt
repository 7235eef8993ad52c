/*
 * Builds the dependency scope for the ads player feature, with one module that supplies a random
 * play id, a logger and the ads action view model, which reads that id and the shown ad.
 */
package com.zendevia.ads.player

import com.zendevia.ads.player.fwai.internal.AdsActionViewModel
import com.zendevia.ads.player.internal.log.AdsPlayerLogger
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.di.android.viewModel
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import java.util.UUID

/**
 * The custom getter runs the scope builder again on every read of this property.
 */
internal val fwaiAdsPlayerFeatureScope: DiScope
    get() = scope {
        module {
            // The qualifier must match the one in inject<String>("playId") below.
            singleProvide<String>(qualifier = "playId") {
                UUID.randomUUID().toString()
            }

            singleProvide<AdsPlayerLogger> {
                AdsPlayerLogger()
            }

            // The caller must pass a BetweenVideoAd in the parameters holder.
            viewModel { paramsHolder ->
                AdsActionViewModel(
                    playId = inject<String>("playId"),
                    video = paramsHolder.get<BetweenVideoAd>(),
                    moreOptionsViewHelper = inject(),
                    storyBlockCompactStateProvider = inject(),
                    storyBlockObservable = inject(),
                    eventTracker = inject()
                )
            }
        }
    }

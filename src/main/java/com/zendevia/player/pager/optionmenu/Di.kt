/*
 * Builds a new DI scope each time the property is read, holding what the more-options sheet needs:
 * the image loader module, a share use case, a subtitle helper and a view model factory. The share
 * use case and the subtitle helper take an Activity from injection, so one must be resolvable from
 * this scope.
 */
package com.zendevia.player.pager.optionmenu

import android.app.Activity
import com.zendevia.common.feed.FeedElement
import com.zendevia.di.android.viewModel
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.firework.imageLoaderModule
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.ShareContentHelper
import com.zendevia.player.common.share.ShareCurrentContentUseCase
import com.zendevia.player.common.share.ShareResourceProvider
import com.zendevia.player.common.widget.subtitle.SubtitleHelper
import com.zendevia.player.pager.optionmenu.internal.OptionMenuSheetViewModel
import com.zendevia.viewoptions.SHOW_FIREWORK_LOGO_QUALIFIER

/**
 * The more-options sheet's scope (a new one for each sheet), under the player's: its view model
 * (given the feed element and the branding link), the share use case for the embed's current
 * element (sharing from the player activity), the subtitle settings and the image loader.
 */
internal val shareDialogFragmentScope: DiScope
    get() = scope {
        module(imageLoaderModule)
        module {
            // The view model below gets this instance through its shareCurrentContentUseCase =
            // inject().
            singleProvide {
                ShareCurrentContentUseCase(
                    eventTracker = inject(),
                    analyticsReporter = inject(),
                    resourceProvider = ShareResourceProvider(inject<Activity>()),
                    logger = PlayerLogger("Share"),
                    feedRepository = inject(),
                    shareHelper = ShareContentHelper(inject<Activity>()),
                    errorReporter = inject(),
                    feedResourceInfoProvider = inject(),
                    embedInstanceId = inject("embedInstanceId"),
                )
            }
            singleProvide { SubtitleHelper(inject<Activity>(), inject()) }
            // The feed element and the brand url come from the parameters passed when the view
            // model is requested, read by type; everything else is injected, several values by
            // string qualifier.
            viewModel { params ->
                OptionMenuSheetViewModel(
                    feedElement = params.get<FeedElement>(),
                    showFireworkLogo = inject(SHOW_FIREWORK_LOGO_QUALIFIER),
                    showShareButton = inject("SHARE_BUTTON_VISIBILITY_QUALIFIER"),
                    showCaption = inject("PLAYER_SHOW_CAPTION"),
                    logoConfig = inject(),
                    brandUrl = params.get<String>(),
                    shareCurrentContentUseCase = inject(),
                    playerOrchestrator = inject(),
                    subtitleHelper = inject(),
                    pipObservable = inject(),
                    showSubtitle = inject("PLAYER_SHOW_SUBTITLE_QUALIFIER"),
                )
            }
        }
    }

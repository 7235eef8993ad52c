/*
 * Shares the feed element currently shown: it reads the element from the feed repository, reports
 * the share to data tracking and to the host app, then opens a share chooser with a title and
 * description from resources plus the element's share URL. Each failure path reports an error to
 * the error reporter and returns its own Result.Error case. A missing element stops before any
 * analytics are sent. An empty URL or a missing activity fails only after both analytics events
 * have been reported.
 */
package com.zendevia.player.common.share

import android.content.ActivityNotFoundException
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.share.ShareButtonAnalyticsEvent
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.common.feed.FeedElement
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.error.FwErrorReporter
import com.zendevia.error.sharecontent.ShareContentError
import com.zendevia.feed.FeedRepository
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.ShareContentHelper
import com.zendevia.uikit.toPlayable

internal class ShareCurrentContentUseCase(
    private val eventTracker: EventTracker,
    private val analyticsReporter: HostAppAnalyticsReporter,
    private val resourceProvider: ShareResourceProvider,
    private val logger: PlayerLogger,
    private val feedRepository: FeedRepository,
    private val shareHelper: ShareContentHelper,
    private val errorReporter: FwErrorReporter,
    private val feedResourceInfoProvider: FeedResourceInfoProvider,
    private val embedInstanceId: String
) {
    /**
     * Outcome of invoke; callers branch on the Success object or on one of the three Error
     * objects.
     */
    sealed class Result {
        sealed class Error : Result() {
            object ActivityNotFound : Error()
            object EmptyShareUrl : Error()
            object NoCurrentFeedElement : Error()
        }

        object Success : Result()
    }

    /**
     * Both analytics calls run before the URL check, so a share tap is reported even when no
     * chooser can open.
     */
    operator fun invoke(): Result {
        val feedElement = feedRepository.getCurrentFeedElement()
        if (feedElement == null) {
            errorReporter.report(ShareContentError.SharingFailed())
            return Result.Error.NoCurrentFeedElement
        }

        reportShareEventToDataTracking(feedElement)
        reportShareEventToHostApp(feedElement)

        // Null and empty URLs both fall to the run branch; since the let block yields Unit on
        // success, the elvis fires only for a missing URL.
        feedElement.shareUrl.takeUnless { it.isNullOrEmpty() }?.let {
            try {
                openShareChooser(it)
            } catch (e: ActivityNotFoundException) {
                errorReporter.report(ShareContentError.SharingFailed())
                logger.e("Cannot share the content, activity not found!")
                return Result.Error.ActivityNotFound
            }
        } ?: run {
            logger.e("Can not share the content, shareUrl is null")
            errorReporter.report(ShareContentError.EmptyShareUrl())
            return Result.Error.EmptyShareUrl
        }
        return Result.Success
    }

    /**
     * Title and description are read from resources on each call; the URL is passed through
     * unchanged.
     */
    private fun openShareChooser(shareUrl: String) {
        shareHelper.share(
            ShareContentHelper.ShareContentModel(
                resourceProvider.getShareTitle(),
                shareUrl,
                resourceProvider.getShareDescription()
            )
        )
    }

    private fun reportShareEventToDataTracking(feedElement: FeedElement) {
        eventTracker.track(
            TrackingEvent.VisitorEvent.ShareButtonClicked(
                feedElement.toPlayable(),
                feedElement.id,
                feedElement.variant
            )
        )
    }

    /**
     * The embed instance id and the feed type, channel id and playlist id from the resource info
     * provider are attached to the video info sent to the host app.
     */
    private fun reportShareEventToHostApp(feedElement: FeedElement) {
        analyticsReporter.report(
            ShareButtonAnalyticsEvent(
                feedElement.toVideoInfo(
                    embedInstanceId,
                    feedResourceInfoProvider.feedType,
                    feedResourceInfoProvider.channelId,
                    feedResourceInfoProvider.playlistId
                )
            )
        )
    }
}

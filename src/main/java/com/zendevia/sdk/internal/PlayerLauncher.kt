package com.zendevia.sdk.internal

import android.content.Context
import com.zendevia.common.feed.FeedResource
import com.zendevia.di.functions.scope
import com.zendevia.player.pager.PlayerActivity
import com.zendevia.sdk.PlayerLaunchResult
import com.zendevia.viewoptions.BaseOption
import com.zendevia.viewoptions.ViewOptions
import kotlinx.coroutines.launch

/**
 * Opens the full-screen player on a shared video link: a launch gets a component whose scope holds
 * the launch's embed id and view options (their feed being the link's content), saves the link's
 * traffic sources and starts [PlayerActivity] as a deep link under that scope. The scope stays
 * bound until the next launch, since the activity reads it when it starts. A blank link fails.
 */
internal class PlayerLauncher(
    private val componentFactory: () -> PlayerLauncherComponent,
) {
    private var current: PlayerLauncherComponent? = null

    fun launch(url: String, viewOptions: ViewOptions): PlayerLaunchResult {
        if (url.isBlank()) return PlayerLaunchResult.Failure("The video link is empty")
        val component = componentFactory()
        val embedInstanceId = component.idGenerator.uuid
        val launchOptions = ViewOptions.Builder()
            .baseOption(BaseOption.Builder().feedResource(FeedResource.ShareUrl(url)).build())
            .playerOption(viewOptions.playerOption)
            .ctaOption(viewOptions.ctaOption)
            .storyBlockOption(viewOptions.storyBlockOption)
            .adOption(viewOptions.adOption)
            .adBadgeOption(viewOptions.adBadgeOption)
            .build()
        component.embedInstanceId = embedInstanceId
        component.viewOptions = launchOptions
        component.scope = scope { SdkDiScope(launchOptions, embedInstanceId)(this) }
        current?.unbindDi()
        current = component
        component.bindDi()
        component.coroutineScope.launch {
            SaveTrafficSourcesContinuation(component, url)()
        }
        component.context.startActivity(
            PlayerActivity.getIntent(
                context = component.context,
                parentScopeId = component.scope.scopeId,
                embedInstanceId = embedInstanceId,
                entryPoint = PlayerActivity.EntryPoint.DEEP_LINK,
                selectedIndex = 0,
            )
        )
        return PlayerLaunchResult.Success
    }
}

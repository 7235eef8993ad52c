/*
 * Helpers for building a pager page under a real player DI scope. showPage starts a
 * FragmentActivity and replaces the feed with a fixed one-element repository. It then builds a
 * ScopeComponent whose scope SdkDiScope sets up for embed-1 with a Discovery feed, adds the embed,
 * player and activity modules, and binds it. Finally it lets the caller make the fragment from the
 * scope's id and commits it into the content view at once. get resolves a type from such a scope.
 */
package com.zendevia.player.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.FeedResource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.functions.scope
import com.zendevia.di.module.DiModule
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerFeedElementRepositoryResult
import com.zendevia.sdk.internal.SdkDiScope
import com.zendevia.viewoptions.BaseOption
import com.zendevia.viewoptions.ViewOptions
import kotlinx.coroutines.flow.MutableStateFlow
import org.robolectric.Robolectric

/**
 * [element]'s page as the pager makes it ([newPage] with its player scope's id) on a material-themed activity: the scope is
 * the pager's own (a feed view's and its player's modules), [element] in place of the feed's elements, then [more].
 */
internal fun <F : Fragment> showPage(element: FeedElement, vararg more: DiModule, newPage: (String) -> F): Pair<ScopeComponent, F> {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    // The CTA button is a material button: the host's theme must be a material one.
    activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents)
    // Stub repository: its single element is always the playing one at index 0 and has no
    // neighbours. loadFirstFeedElements throws if called, and the other mutators do nothing.
    val elements = object : PlayerFeedElementRepository {
        override val feedElementsFlow = MutableStateFlow<List<FeedElement>>(listOf(element))
        override val playingFeedElementIndexFlow = MutableStateFlow(0)
        override var playingFeedElementIndex = 0
        override val playingFeedElement: FeedElement = element
        override suspend fun loadFirstFeedElements(originIndex: Int): PlayerFeedElementRepositoryResult = error("unused")
        override suspend fun loadNextFeedElement() = Unit
        override fun removeFeedElement(feedElementId: String) = Unit
        override fun getFeedElementById(id: String): FeedElement? = element.takeIf { it.id == id }
        override fun hasNext() = false
        override fun hasPrev() = false
    }
    // Wraps the stub as the scope's PlayerFeedElementRepository binding.
    val pagerElements = module { singleProvide<PlayerFeedElementRepository> { elements } }
    val player = object : ScopeComponent {
        override val scope: DiScope = scope {
            SdkDiScope(ViewOptions.Builder().baseOption(BaseOption.Builder().feedResource(FeedResource.Discovery).build()).build(), "embed-1")(this)
            modules(playerEmbedModules() + embedPlayerModules() + playerActivityModule(activity) + pagerElements + more)
        }
    }.also { it.bindDi() }
    val page = newPage(player.scope.scopeId)
    // commitNow attaches the fragment synchronously, so its view already exists when the caller
    // receives it.
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
    return player to page
}

/**
 * Resolves T by its class with an unqualified key, and throws NullPointerException if the scope
 * provides nothing.
 */
internal inline fun <reified T> ScopeComponent.get(): T = scope.provide(createKey("", T::class.java), ParametersHolder())!!

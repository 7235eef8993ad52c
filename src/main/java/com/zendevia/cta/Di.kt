/*
 * Registers the CTA feature's dependencies with the container. The module keeps one ContextHolder
 * built around the provided Context. The scope's module adds a cached ViewModel factory for
 * CtaViewModel and a CtaAnimator recipe. CtaAnimator needs that ContextHolder plus two qualified
 * CtaDelay values. Because ctaFeatureScope is a getter, each read builds a fresh scope, so its
 * cached factory starts empty. The factory resolves its dependencies inside create, so they are
 * looked up only when a ViewModelProvider asks for an instance, not when the scope is built.
 */
package com.zendevia.cta

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.common.cta.CtaDelay
import com.zendevia.cta.internal.CtaAnimator
import com.zendevia.cta.internal.ContextHolder
import com.zendevia.cta.internal.CtaViewModel
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.functions.scope
import com.zendevia.di.module.DiModule
import com.zendevia.di.scope.DiScope
import com.zendevia.feed.FeedRepository

/**
 * Same value as the alpha level above which CtaAnimator reports that the impression threshold is
 * reached.
 */
private const val CTA_BUTTON_IMPRESSION_THRESHOLD = 0.9f

/**
 * These bounds match the 0f to 1f range of CtaAnimator's alpha animation.
 */
private const val MAXIMUM_ANIM_VALUE = 1f
private const val MINIMUM_ANIM_VALUE = 0f

/**
 * A single shared ContextHolder wraps the Context resolved under the empty qualifier. CtaAnimator
 * in the scope below depends on it.
 */
internal val ctaFeatureModule: DiModule = module {
    singleProvide(ContextHolder::class.java, "") {
        ContextHolder(provide(createKey("", Context::class.java), ParametersHolder()))
    }
}

/**
 * A getter, not a stored value: every access runs scope { } again and returns a new DiScope with
 * its own factory cache.
 */
internal val ctaFeatureScope: DiScope
    get() = scope {
        module {
            // ViewModel factory for CtaViewModel, created once and then reused
            factories[createKey("", CtaViewModel::class.java)] = object : TypeFactory<ViewModelProvider.Factory> {
                // Holds the factory made on the first build call. It lives as long as this
                // TypeFactory object, which belongs to one scope instance.
                private var factory: ViewModelProvider.Factory? = null

                // The first call creates and stores the factory, and later calls return the same
                // instance. The params passed in are not used.
                override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                    factory?.let { return it }
                    val newFactory = object : ViewModelProvider.Factory {
                        // create ignores modelClass and returns a CtaViewModel for any requested
                        // class, cast to T without a check.
                        @Suppress("UNCHECKED_CAST")
                        override fun <T : ViewModel> create(modelClass: Class<T>): T =
                            CtaViewModel(
                                feedRepository = provide(
                                    createKey("", FeedRepository::class.java),
                                    ParametersHolder()
                                ),
                                eventTracker = provide(createKey("", EventTracker::class.java), ParametersHolder()),
                                enabled = provide(
                                    createKey("SDK_HANDLE_CTA_BUTTON_CLICK_QUALIFIER", Boolean::class.javaObjectType),
                                    ParametersHolder()
                                ),
                                analyticsReporter = provide(
                                    createKey("", HostAppAnalyticsReporter::class.java),
                                    ParametersHolder()
                                ),
                                feedResourceInfoProvider = provide(
                                    createKey("", FeedResourceInfoProvider::class.java),
                                    ParametersHolder()
                                ),
                                embedInstanceId = provide(
                                    createKey("embedInstanceId", String::class.java),
                                    ParametersHolder()
                                ),
                                playId = provide(createKey("playId", String::class.java), ParametersHolder())
                            ) as T
                    }
                    // The factory is stored before it is returned, so the early return above picks
                    // it up on the next build.
                    factory = newFactory
                    return newFactory
                }
            }
            // Registered with factoryProvide, unlike the singleProvide used for ContextHolder. The
            // two CtaDelay values are told apart only by their qualifiers.
            factoryProvide(CtaAnimator::class.java, "") {
                CtaAnimator(
                    resourceProvider = provide(createKey("", ContextHolder::class.java), ParametersHolder()),
                    ctaDelay = provide(createKey("CTA_DELAY_QUALIFIER", CtaDelay::class.java), ParametersHolder()),
                    ctaHighlightDelay = provide(
                        createKey("CTA_HIGHLIGHT_DELAY_QUALIFIER", CtaDelay::class.java),
                        ParametersHolder()
                    )
                )
            }
        }
    }

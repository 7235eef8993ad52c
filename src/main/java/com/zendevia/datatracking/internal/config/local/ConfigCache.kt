package com.zendevia.datatracking.internal.config.local

import com.zendevia.core.vastparser.vast.VastModel

/** The VAST models a tracker has fetched, by event id (its repository's lock guards it). */
internal class ConfigCache {
    val models: MutableMap<String, VastModel> = HashMap()
}

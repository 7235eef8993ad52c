package com.zendevia.featuretoggle

/** A feature flag: its name and whether it is on. */
data class Toggle(val key: String, val value: Boolean)

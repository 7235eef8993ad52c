package com.zendevia.tracking

/** The internal tracking level the filters work with. */
enum class TrackingLevel { ALL, ESSENTIAL_ONLY, NONE }

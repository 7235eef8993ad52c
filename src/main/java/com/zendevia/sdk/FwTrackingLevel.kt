package com.zendevia.sdk

/** How much the SDK may track: everything, only essential events, or nothing. */
enum class FwTrackingLevel { ALL, ESSENTIAL_ONLY, NONE }

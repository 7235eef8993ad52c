package com.zendevia.datatracking.internal.commerce

import com.zendevia.environmentsettings.CommerceTrackingConfig

/** Gives the commerce tracking config the tracker checks engagement events against. */
interface CommerceSettingsSource {
    suspend fun getCommerceTrackingConfig(): CommerceTrackingConfig
}

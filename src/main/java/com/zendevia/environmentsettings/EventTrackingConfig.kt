/*
 * Carries the allow list and block list of event tracking as strings.
 */
package com.zendevia.environmentsettings

data class EventTrackingConfig(val allowList: List<String>, val blockList: List<String>)

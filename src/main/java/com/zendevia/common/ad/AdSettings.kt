package com.zendevia.common.ad

/**
 * Ad settings of one config level (app, channel or playlist) in the ad settings response; no caller reads a field.
 */
class AdSettings

package com.zendevia.common.widget

import java.io.Serializable

/** A button (an action or its cancel) a host configures for a player dialog. */
class ActionButton : Serializable

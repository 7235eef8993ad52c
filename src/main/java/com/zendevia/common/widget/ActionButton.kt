package com.zendevia.common.widget

import java.io.Serializable

/**
 * A button (an action or its cancel) a host configures for a player dialog: its background and
 * text colours, its shape, and the colour of the lines between an action card's rows; unset
 * values keep the dialog's own.
 */
class ActionButton(
    val backgroundColor: Int? = null,
    val textColor: Int? = null,
    val shape: Shape? = null,
    val dividingLineColor: Int? = null,
) : Serializable

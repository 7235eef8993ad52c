package com.zendevia.common.widget

/** A button's outline: pill (oval ends), rounded rectangle or plain rectangle. */
enum class Shape { SHAPE_OVAL, SHAPE_ROUND_RECTANGLE, SHAPE_RECTANGLE }

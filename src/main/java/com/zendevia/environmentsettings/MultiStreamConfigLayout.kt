package com.zendevia.environmentsettings

/** One host's place in a multi-host layout, as fractions of the view. */
data class MultiStreamConfigLayout(
    val width: Double,
    val height: Double,
    val xAxis: Double,
    val yAxis: Double,
)

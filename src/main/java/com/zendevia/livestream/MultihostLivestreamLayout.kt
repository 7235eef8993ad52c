/*
 * The height, width and x and y offsets of one layout slot, as doubles with no unit fixed here.
 */
package com.zendevia.livestream

data class MultihostLivestreamLayout(
    val height: Double,
    val width: Double,
    val xAxis: Double,
    val yAxis: Double
)

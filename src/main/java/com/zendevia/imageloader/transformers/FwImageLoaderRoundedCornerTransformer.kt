/*
 * Produces a copy of a bitmap with chosen corners rounded to a fixed radius. transform takes the
 * corner flags from the option and passes them to roundedCornerBitmap, which fills a
 * rounded-rectangle path with the source bitmap as a shader on a new canvas of the same size.
 * Pixels outside the path stay transparent.
 */
package com.zendevia.imageloader.transformers

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.zendevia.imageloader.FwImageLoaderOption
import com.zendevia.imageloader.FwImageLoaderTransformer
import com.zendevia.imageloader.FwRoundedCorner

class FwImageLoaderRoundedCornerTransformer(
    private val radius: Float = 0f
) : FwImageLoaderTransformer {

    private fun roundedCornerBitmap(
        bitmap: Bitmap,
        radius: Float,
        fwRoundedCorner: FwRoundedCorner?
    ): Bitmap {
        // A null FwRoundedCorner makes every flag false, so all radii are 0 and the output is an
        // unrounded copy; the default radius of 0 has the same effect.
        val topLeft = fwRoundedCorner?.roundTopLeftCorner ?: false
        val topRight = fwRoundedCorner?.roundTopRightCorner ?: false
        val bottomLeft = fwRoundedCorner?.roundBottomLeftCorner ?: false
        val bottomRight = fwRoundedCorner?.roundBottomRightCorner ?: false

        // ARGB_8888 keeps an alpha channel, so the cut-off corners stay transparent.
        val output = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)

        val paint = Paint()
        val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())

        paint.isAntiAlias = true
        paint.setShader(
            BitmapShader(
                bitmap,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP
            )
        )

        // addRoundRect takes x and y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left; with radius 12 and only topLeft set this is [12,12,0,0,0,0,0,0].
        val cornersRadii = floatArrayOf(
            if (topLeft) radius else 0f,
            if (topLeft) radius else 0f,
            if (topRight) radius else 0f,
            if (topRight) radius else 0f,
            if (bottomRight) radius else 0f,
            if (bottomRight) radius else 0f,
            if (bottomLeft) radius else 0f,
            if (bottomLeft) radius else 0f,
        )

        val path = Path()
        path.addRoundRect(rect, cornersRadii, Path.Direction.CW)
        path.close()
        canvas.drawPath(path, paint)

        return output
    }

    override fun transform(bitmap: Bitmap, fwImageLoaderOption: FwImageLoaderOption) = roundedCornerBitmap(
        bitmap = bitmap,
        radius = radius,
        fwRoundedCorner = fwImageLoaderOption.fwRoundedCorner
    )
}

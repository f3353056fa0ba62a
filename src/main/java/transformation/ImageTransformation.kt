/*
 * A Picasso transformation that cuts the centred square out of the source and paints it through a
 * shader as a circle on a new bitmap. It then recycles the inputs and returns the new bitmap. The
 * key "circle" tells Picasso's cache which output this is.
 */
package transformation

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

/** Crops a loaded image to the largest circle at its centre, as bank and operator logos are shown. */
class ImageTransformation : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val size = minOf(source.width, source.height)
        // For 300×200, size is 200, so the square starts at x=50, y=0.
        val square = Bitmap.createBitmap(source, (source.width - size) / 2, (source.height - size) / 2, size, size)
        val result = Bitmap.createBitmap(size, size, source.config ?: Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val radius = size / 2f
        Canvas(result).drawCircle(radius, radius, radius, paint)
        // createBitmap can hand back the source itself when the region is the whole image, so in
        // that case it is recycled only once.
        if (square !== source) square.recycle()
        // Picasso requires the source to be recycled when a new bitmap is returned.
        source.recycle()
        return result
    }

    override fun key(): String = "circle"
}

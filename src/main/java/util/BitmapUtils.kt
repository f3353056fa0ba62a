package util

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

object BitmapUtils {
    /** The drawable [id] (an image or a drawn shape) as a bitmap of its own size. */
    fun getBitmap(context: Context, @DrawableRes id: Int): Bitmap =
        ContextCompat.getDrawable(context, id)!!.toBitmap()
}

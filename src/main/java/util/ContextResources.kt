package util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** The dimension resource [id] in pixels. */
fun Context.dimension(@DimenRes id: Int): Float = resources.getDimension(id)

/** The drawable resource [id], for this context's theme. */
fun Context.drawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

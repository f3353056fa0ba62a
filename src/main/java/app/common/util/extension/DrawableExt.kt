package app.common.util.extension

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/** A copy of this drawable tinted with the colour resource [color]; the drawable itself is left as it is. */
fun Drawable.tint(@ColorRes color: Int, context: Context): Drawable =
    DrawableCompat.wrap(mutate()).also { DrawableCompat.setTint(it, ContextCompat.getColor(context, color)) }

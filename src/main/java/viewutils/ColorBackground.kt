package viewutils

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** A background of the colour resource [color] with corners of [radius] dp. */
fun View.setBackground(@ColorRes color: Int, radius: Int) {
    background = GradientDrawable().apply {
        cornerRadius = radius * resources.displayMetrics.density
        setColor(ContextCompat.getColor(context, color))
    }
}

package viewstyle

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Fills the view with a colour, its top right corner rounded by the given dp. */
fun View.applyBackground(@ColorRes colorResId: Int, topRightRaduisDp: Int) {
    val radius = topRightRaduisDp * resources.displayMetrics.density
    background = GradientDrawable().apply {
        setColor(ContextCompat.getColor(context, colorResId))
        cornerRadii = floatArrayOf(0f, 0f, radius, radius, 0f, 0f, 0f, 0f)
    }
}

package viewutils

import android.graphics.drawable.GradientDrawable
import android.view.View
import colors.parseColor

/**
 * A rounded background of [backgroundColor] with a [strokeWidth] px border of [borderColor]
 * (colours as the backend writes them, "#RRGGBB"); a colour not given is left out.
 */
fun View.setCustomBackground(backgroundColor: String?, borderColor: String?, strokeWidth: Int, radius: Int) {
    background = GradientDrawable().apply {
        cornerRadius = radius * resources.displayMetrics.density
        backgroundColor?.let { setColor(parseColor(it)) }
        borderColor?.let { setStroke((strokeWidth * resources.displayMetrics.density).toInt(), parseColor(it)) }
    }
}

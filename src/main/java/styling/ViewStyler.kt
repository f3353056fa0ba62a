package styling

import android.graphics.drawable.GradientDrawable
import android.view.View
import colors.ColorConverter

/** A view's background from the server's colours: a rounded fill with a border. */
object ViewStyler {
    /** [strokeWidth] and [cornerRadius] in dp; the colours as hex text. */
    fun applyStyle(view: View, backgroundColor: String, borderColor: String, strokeWidth: Int, cornerRadius: Int) {
        val density = view.resources.displayMetrics.density
        view.background = GradientDrawable().apply {
            setColor(ColorConverter.parseColor(backgroundColor))
            setStroke((strokeWidth * density).toInt(), ColorConverter.parseColor(borderColor))
            this.cornerRadius = cornerRadius * density
        }
    }
}

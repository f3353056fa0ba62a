package drawableutils

import android.graphics.drawable.GradientDrawable
import android.view.View
import colors.parseColor

/** Gives the view a rounded background of the server's colours (hex text): its fill, and a stroke of [strokeWidth] px. */
fun setRoundedBackground(view: View, backgroundColor: String, strokeColor: String, strokeWidth: Int, cornerRadius: Int) {
    view.background = GradientDrawable().apply {
        setColor(parseColor(backgroundColor))
        setStroke(strokeWidth, parseColor(strokeColor))
        this.cornerRadius = cornerRadius.toFloat()
    }
}

package extensions

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Gives the view a background of the colour resource with rounded corners; the drawable keeps the
 * radius within half the view's shorter side, so a large maxCornerRadius gives a pill.
 */
fun setRoundedBackground(view: View, @ColorRes backgroundColorId: Int, maxCornerRadius: Int) {
    view.background = GradientDrawable().apply {
        setColor(ContextCompat.getColor(view.context, backgroundColorId))
        cornerRadius = maxCornerRadius.toFloat()
    }
}

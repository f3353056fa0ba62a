package viewutils

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import androidx.core.content.ContextCompat

/**
 * Gives the icon a rounded background: filled with [fillColor] and/or ringed with [strokeColor] [strokeWidth] pixels
 * wide (colour resources; null leaves either out), its corners [radius] pixels round.
 */
fun ImageView.setIconSpacing(fillColor: Int?, strokeColor: Int?, strokeWidth: Int?, radius: Int) {
    background = GradientDrawable().apply {
        cornerRadius = radius.toFloat()
        fillColor?.let { setColor(ContextCompat.getColor(context, it)) }
        strokeColor?.let { setStroke(strokeWidth ?: 0, ContextCompat.getColor(context, it)) }
    }
}

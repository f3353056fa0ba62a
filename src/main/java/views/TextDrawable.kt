package views

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Tints the text's icons with [color] (the amount hint's state). */
fun TextView.setTextDrawable(@ColorRes color: Int) {
    val tint = ContextCompat.getColor(context, color)
    compoundDrawablesRelative.forEach { it?.mutate()?.setTint(tint) }
}

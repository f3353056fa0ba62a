package rr

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** A rounded background of [fillColorRes] with a [strokeWidth]-pixel border of [strokeColorRes]. */
fun TextView.applyBorder(@ColorRes strokeColorRes: Int, @ColorRes fillColorRes: Int, strokeWidth: Int, cornerRadius: Int) {
    background = GradientDrawable().apply {
        setColor(ContextCompat.getColor(context, fillColorRes))
        setStroke(strokeWidth, ContextCompat.getColor(context, strokeColorRes))
        this.cornerRadius = cornerRadius.toFloat()
    }
}

/** The text in [colorRes] on a rounded background of a light tint of it. */
fun TextView.applyTextColor(@ColorRes colorRes: Int, cornerRadius: Int) {
    val color = ContextCompat.getColor(context, colorRes)
    setTextColor(color)
    background = GradientDrawable().apply {
        setColor(color and 0x00FFFFFF or 0x1A000000)
        this.cornerRadius = cornerRadius.toFloat()
    }
}

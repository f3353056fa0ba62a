package utils

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** A view's background: a colour, a stroke and rounded corners (in dp), each optional. */
fun View.setBg(
    @ColorRes bgColorRes: Int? = null,
    @ColorRes strokeColorRes: Int? = null,
    strokeWidthInDp: Int = 0,
    radiusInDp: Int = 0
) {
    val density = resources.displayMetrics.density
    background = GradientDrawable().apply {
        cornerRadius = radiusInDp * density
        bgColorRes?.let { setColor(ContextCompat.getColor(context, it)) }
        strokeColorRes?.let { setStroke((strokeWidthInDp * density).toInt(), ContextCompat.getColor(context, it)) }
    }
}

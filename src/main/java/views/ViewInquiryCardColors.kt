package views

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

/** The inquiry card's background from the config's colours (hex, with or without '#'): one is plain, more a gradient. */
object ViewInquiryCardColors {
    fun applyColors(view: View, colors: List<String>) {
        val parsed = colors.mapNotNull { runCatching { Color.parseColor(if (it.startsWith("#")) it else "#$it") }.getOrNull() }
        when (parsed.size) {
            0 -> Unit
            1 -> view.setBackgroundColor(parsed[0])
            else -> view.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, parsed.toIntArray())
        }
    }
}

package colors

import android.graphics.Color
import app.common.util.extension.resolveColor
import color.isDarkColor

object ColorConverter {
    /** A colour the server sends as hex text, with or without its leading '#' ("#1A3A6B", "FF1A3A6B"). */
    fun parseColor(color: String): Int = Color.parseColor(if (color.startsWith("#")) color else "#$color")

    /** A colour the server sends as an Int (see resolveColor). */
    fun toColorInt(color: Int): Int = resolveColor(color)

    /** A colour already given as an Int (the instalment list's argument). */
    fun parseColor(color: Int): Int = color

    /** Whether a colour is dark (see color.isDarkColor). */
    fun isDark(color: Int, threshold: Float): Boolean = isDarkColor(color, threshold)
}

/** ColorConverter.parseColor, as its callers import it. */
fun parseColor(color: String): Int = ColorConverter.parseColor(color)

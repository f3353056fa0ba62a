package color

import android.graphics.Color

/** A colour given as an Int is already parsed. */
fun parseColor(color: Int): Int = color

/** Whether a colour is dark: its darkness (1 less its perceived brightness) reaches the threshold. */
fun isDarkColor(color: Int, threshold: Float): Boolean =
    1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255 >= threshold

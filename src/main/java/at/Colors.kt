package at

import androidx.annotation.ColorInt

/** A server's colour as a view colour: an RGB value without alpha is made opaque. */
@ColorInt
fun Int.asColor(): Int = if (this ushr 24 == 0) this or (0xFF shl 24) else this

/** asColor, as the credit scoring step's result calls it. */
@ColorInt
fun parseColorString(color: Int): Int = color.asColor()

package color

import at.asColor

/** Colours as the server sends them (RGB, or ARGB). */
object Colors {
    /** The colour opaque when the server left out its alpha. */
    fun argb(color: Int): Int = color.asColor()
}

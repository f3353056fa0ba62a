package com.prisalin.design_system.tools

/** A colour the server sends as a number: RGB alone is opaque, a number with its alpha stays. */
object ColorResolver {
    fun resolveColor(color: Int): Int = if (color ushr 24 == 0) color or (0xFF shl 24) else color

    /** A colour the server sends by name or hex (DigiCardViewTools' gradient); none for one it can't read. */
    fun parseColor(color: String): Int? =
        try { colors.ColorConverter.parseColor(color) } catch (e: IllegalArgumentException) { null }
}

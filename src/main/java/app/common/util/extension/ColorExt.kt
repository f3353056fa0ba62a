package app.common.util.extension

/**
 * A colour the server sends as an Int: 0xRRGGBB with no alpha part is made opaque, a value that
 * carries its own alpha stays as it is.
 */
fun resolveColor(color: Int): Int = if (color ushr 24 == 0) color or OPAQUE else color

fun Int.toColor(): Int = resolveColor(this)

private const val OPAQUE = -0x1000000

package colors

/** A colour the backend sends as its RGB number, as an opaque colour. */
fun colorOf(rgb: Int): Int = rgb or 0xFF000000.toInt()

package text

/** The digits of a text (Persian and Arabic ones as Latin), e.g. the dynamic PIN in its SMS. */
fun String.normalized(): String =
    mapNotNull { c -> if (c.isDigit()) Character.getNumericValue(c).toString() else null }.joinToString("")

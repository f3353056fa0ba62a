package utils

import formatting.getAmountFormatted

/** A number's text with its thousands split (as the amount formatter does); other text stays as it is. */
fun String.formatNumberSplitThousands(): String = toLongOrNull()?.getAmountFormatted() ?: this

package com.prisalin.navigation.model.card2card

fun String.removeCardStyle() = this.replace("-", "").replace(" ", "")

/**
 * Unlike prefix, separators are not stripped; needs 4+ characters.
 */
inline val String.postfix get() = this.substring(this.length - 4 .. this.length - 1)

/**
 * Strips separators first, then needs 6 characters left.
 */
inline val String.prefix get() = this.removeCardStyle().substring(0, 6)


/** The card number's first six digits, as the card screens read it from a number. */
@JvmName("cardNumberPrefix")
fun String.getPrefix() = prefix

/** The card number's last four digits. */
@JvmName("cardNumberPostfix")
fun String.getPostfix() = postfix

package com.prisalin.common.extensions

import java.util.Locale

/** A whole number with its thousands grouped ("50000000" is "50,000,000"); other text as it is. */
fun String.formatNumber(): String = toLongOrNull()?.let { String.format(Locale.US, "%,d", it) } ?: this

package numbers

import com.prisalin.common.extensions.formatNumber as formatDigits

/** The number with its thousands grouped (as the app's formatNumber groups a string of digits). */
fun Int.formatNumber(): String = toString().formatDigits()

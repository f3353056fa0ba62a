package kl

import com.prisalin.common.extensions.formatNumber

/** An amount with its digits grouped by thousands ("1500000" -> "1,500,000"); other text as it is. */
object NumberFormatter {
    fun format(number: String): String = number.formatNumber()
}

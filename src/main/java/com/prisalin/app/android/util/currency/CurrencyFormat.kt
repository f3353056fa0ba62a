package com.prisalin.app.android.util.currency

import java.text.NumberFormat

/** An amount as the given number format writes it (grouping as its locale has it). */
object CurrencyFormat {
    fun format(amount: Long, formatter: NumberFormat): String = formatter.format(amount)
}

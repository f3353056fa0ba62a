package amountformat

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** Amounts as the payment SDK's views show them: thousands split by commas (120000 is 120,000). */
object AmountFormatter {
    fun format(amount: Long): String = DecimalFormat("#,###", DecimalFormatSymbols(Locale.US)).format(amount)
}

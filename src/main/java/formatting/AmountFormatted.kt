package formatting

import amountformat.AmountFormatter

/** The payment SDK's pay view and info card show amounts in AmountFormatter's form. */
fun Long.getAmountFormatted(): String = AmountFormatter.format(this)

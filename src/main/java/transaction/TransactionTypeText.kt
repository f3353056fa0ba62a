package transaction

/** The pay view's title of this transaction type. */
fun TransactionType.convertToString(): String = TransactionTypeTitles.getTitle(value)

package transaction

/** The pay view's title of this transaction type. */
fun TransactionType.convertToString(): String = TransactionTypeTitles.getTitle(value)

/** The pay view's title of a transaction type's number. */
fun Int.convertToString(): String = TransactionTypeTitles.getTitle(this)

package transaction

/** The pay view's title of a transaction type. */
object TransactionTypeTitles {
    fun getTitle(transactionType: Int): String = when (transactionType) {
        1 -> "پرداخت از کیف پول"
        2 -> "پرداخت با کارت"
        else -> "پرداخت"
    }
}

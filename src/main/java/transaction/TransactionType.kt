package transaction

/** A payment feature's transaction type, as the backend numbers it. */
data class TransactionType(val value: Int) {
    companion object {
        fun of(value: Int) = TransactionType(value)
    }
}

/** The PIN sheet's name of the transaction type it is handed. */
typealias TransactionTypeSheetViewModelArgs = TransactionType

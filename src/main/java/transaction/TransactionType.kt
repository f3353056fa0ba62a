package transaction

/** A payment feature's transaction type, as the backend numbers it. */
data class TransactionType(val value: Int) {
    companion object {
        fun of(value: Int) = TransactionType(value)
    }
}

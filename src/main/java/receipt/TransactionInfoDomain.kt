package receipt

/** One row of a receipt: a title, its value and whether it can be copied. */
data class TransactionInfoDomain(
    val title: String?,
    val copyable: Boolean?,
    val value: String?,
)

package paymentreceipt

/** The line shown above a receipt, with its text and background colours. */
data class TopDescription(
    val title: String,
    val subtitle: Int,
    val imageId: Int,
)

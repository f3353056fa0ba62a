package paymentreceipt

/** Where the caller is sent after the receipt: a button text, a path, its method and data. */
data class RedirectDetail(
    val title: String,
    val url: String,
    val type: Int,
    val id: String,
)

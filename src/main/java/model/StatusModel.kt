package model

/** How a voucher's QR code shows its status: the status text, its colours and the code's alpha. */
data class StatusModel(
    val text: String,
    val textColor: Int,
    val textBackgroundColor: Int,
    val alpha: Float
)

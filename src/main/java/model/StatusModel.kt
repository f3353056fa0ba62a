package model

/** How a voucher's QR code shows its status: the status text, its colours and the code's alpha. */
data class StatusModel(
    val text: String,
    val textBackgroundColor: Int,
    val textColor: Int,
    val alpha: Float
)

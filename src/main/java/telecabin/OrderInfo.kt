package telecabin

/** The telecabin order the screen builds: the line, how many people and their price, and what the next screens show. */
data class OrderInfo(
    val businessName: String,
    val voucherName: String,
    val quantity: Int,
    val price: Int,
    val uid: String?,
    val voucherId: String,
    val colors: List<Int>,
    val imageId: String?,
    val businessId: String,
    val tacUrl: String?,
    val tacTitle: String,
    val payDescription: String,
    val details: List<String>
)

package domain

/** One of the user's bank cards, as the SDK's card list shows it. */
data class WatermarkAdapter(
    val cardIndex: String?,
    val prefix: String?,
    val postfix: String?,
    val expireDate: String?,
    val pinned: Boolean?,
    val requestDate: Long?,
    val alias: String?,
    val cardOwner: String?,
    val bankName: String?,
    val bankCode: String?,
    val imageId: String?,
    val logoImageId: String,
    val bankLogoImageId: String?,
    val colorRange: List<Int>?,
    val pan: String?,
    val cardZones: List<Int>?,
)

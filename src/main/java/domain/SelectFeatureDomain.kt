package domain

/** The backend's answer to selecting a payment feature for a ticket. */
data class SelectFeatureDomain(
    val cashInDefaults: List<Long>? = null,
    val cashInXferMin: Long? = null,
    val cashInDefaultValue: Long? = null,
    val cashInXferMax: Long? = null,
    val certFile: String? = null,
    val pspCode: String? = null,
    val amount: Long? = null,
    val images: List<String>? = null,
    val redirectUrl: String? = null,
    val payUrl: String? = null,
    val walletBalance: Long? = null,
    val rawAmount: Long? = null,
    val needsKyc: Boolean? = null,
    val cashInAmount: Long? = null,
)

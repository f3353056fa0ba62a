package domain

/** The feature a payment feature calls back to once it is done (pay by wallet after a cash-in). */
data class CallBackFeatureDomain(
    val description: String?,
    val defaultDescription: String?,
    val featureName: String,
    val status: String?,
    val title: String?,
    val selectedIcon: String?,
    val selectedColor: String?,
    val visible: Boolean,
    val order: Int?,
    val protectionState: Int?,
    val preferred: Boolean,
    val transactionType: Int,
)

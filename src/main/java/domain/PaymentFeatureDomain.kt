package domain

/** One way to pay a ticket (wallet, card, cash-in then pay, credit), as the SDK's main screen lists it. */
data class PaymentFeatureDomain(
    val badge: BadgeDomain?,
    val callbackFeature: CallBackFeatureDomain?,
    val description: String?,
    val icon: String?,
    val featureName: String?,
    val order: Int?,
    val protectionState: Int?,
    val status: String?,
    val title: String?,
    val isChecked: Boolean?,
    val visible: Boolean?,
    val selectedIcon: String?,
    val selectedColor: String?,
    val name: String?,
    val transactionType: Int,
    val preferred: Boolean,
)

package cashout

/**
 * The card step's form (ui/card/cardnumber): the number typed, its first six
 * and last four digits, the expiry picked, and whether a bank takes the number.
 */
data class CardInputState(
    val cardNumber: String?,
    val prefix: String?,
    val lastFour: String?,
    val expiry: CardExpiry?,
    val valid: Boolean?
)

/** A card's expiry as picked: the card step's ExpiryDate (ui/cardnumber), under the name this version imports. */
typealias CardExpiry = com.prisalin.cash_out_card.ui.cardnumber.ExpiryDate

package telecabin

/**
 * The telecabin screen's chosen line: the first ticket kind of the line config, with how many are
 * taken. The screen shows its amounts: the price before discount, the price to pay, and the sum to
 * pay for [quantity] people.
 */
data class LineInfo(
    val quantity: Int,
    val totalPrice: Int,
    val payablePrice: Int,
    val title: String,
    val maxPerson: Int,
    val uid: String
) {
    val originalAmount: Int get() = totalPrice
    val amount: Int get() = payablePrice
    val payAmount: Int get() = payablePrice * quantity
}

package receipt

/**
 * The outcome a payment receipt reports: its code is the receipt's paymentResult.
 */
enum class PaymentReceiptState(val code: Int) {
    SUCCESS(0),
    FAILURE(1);

    companion object Parser {
        /** Null for any code other than SUCCESS's and FAILURE's. */
        fun parse(code: Int?): PaymentReceiptState? = values().firstOrNull { it.code == code }
    }
}

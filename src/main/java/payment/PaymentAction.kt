package payment

import domain.PaymentReceiptDomain

/** What a payment sheet shows of its payment: under way, paid (with the receipt), or refused. */
sealed class PaymentAction {
    object Loading : PaymentAction()
    data class Paid(val receipt: PaymentReceiptDomain) : PaymentAction()
    data class Failed(val message: String) : PaymentAction()

    /** What the sheet hands back to its presenter once shown: the payment's receipt, for the calling app. */
    sealed class Event {
        data class Receipt(val receipt: PaymentReceiptDomain) : Event()
    }
}

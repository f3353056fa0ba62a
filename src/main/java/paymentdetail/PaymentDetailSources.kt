package paymentdetail

import cv.PaymentDetailService

/** A payment's detail by its tracking code. */
class PaymentDetailDataSource(private val gateway: PaymentDetailService) {
    suspend operator fun invoke(trackingCode: String) = gateway.getPaymentDetail(trackingCode)
}

/** A draft payment's detail, read at its address. */
class PaymentDetailCache(private val paymentTransactionDetailService: PaymentDetailService) {
    suspend operator fun invoke(draftUrl: String) = paymentTransactionDetailService.getDraftPaymentDetail(draftUrl)
}

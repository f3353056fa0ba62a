package domain

import paymentreceipt.RedirectDetail
import paymentreceipt.TopDescription
import receipt.TransactionInfoDomain

/** A payment's receipt as the backend computes it. */
data class PaymentReceiptDomain(
    val status: String?,
    val color: Int?,
    val imageId: String?,
    val title: String?,
    val amount: Long?,
    val message: String?,
    val messageImageId: String?,
    val statusImageId: String?,
    val payInfo: String?,
    val paymentResult: Int?,
    val activityInfo: List<TransactionInfoDomain>,
    val autoRedirect: Boolean?,
    val redirectDetail: RedirectDetail?,
    val type: Int?,
    val redirectUrl: String?,
    val trackingCode: String?,
    val topDescription: TopDescription?,
)

package com.prisalin.sdkv2.data.repository

import pinsheet.PayByPinRequestBody
import com.prisalin.sdkv2.data.remote.SdkPaymentApi
import com.prisalin.sdkv2.data.remote.model.ResponsePaymentReceiptRemote
import com.prisalin.sdkv2.data.remote.model.ResponseResultRemote
import com.prisalin.sdkv2.domain.requestbody.PayByWalletRequestBody
import com.prisalin.sdkv2.domain.requestbody.RequestBodyCardsOTP
import com.prisalin.sdkv2.domain.requestbody.RequestBodyPayCard
import com.prisalin.sdkv2.domain.requestbody.SelectFeatureRequestBody
import com.prisalin.sdkv2.domain.requestbody.VerifyOtpRequestBody
import domain.PaymentReceiptDomain
import domain.SelectFeatureDomain
import paymentreceipt.RedirectDetail
import paymentreceipt.TopDescription
import receipt.toActivityInfoList
import walletbalance.WalletBalanceDomain

/** A backend answer whose result status is not 0: its message is the error's. */
class SdkResultException(val status: Int?, message: String?) : Exception(message)

/** The payment SDK's backend calls, their answers mapped to the domain models. */
internal class PaymentRepository(private val api: SdkPaymentApi) {

    suspend fun selectFeature(body: SelectFeatureRequestBody): SelectFeatureDomain =
        api.selectFeature(body).run {
            // The domain model is built by position, so this order must match
            // SelectFeatureDomain's constructor parameters one for one.
            result.check()
            SelectFeatureDomain(
                cashInDefaults, cashInXferMin, cashInDefaultValue, cashInXferMax, certFile, pspCode,
                amount, images, redirectUrl, payUrl, walletBalance, rawAmount, needsKyc, cashInAmount
            )
        }

    suspend fun walletBalance(ticket: String): WalletBalanceDomain =
        api.walletBalance(ticket).run {
            result.check()
            // A missing amount reads as a balance of zero.
            WalletBalanceDomain(amount ?: 0)
        }

    suspend fun payByWallet(url: String, body: PayByWalletRequestBody): PaymentReceiptDomain =
        api.payByWallet(url, body).also { it.result?.check() }.toDomain()

    suspend fun payByPin(url: String, body: PayByPinRequestBody): PaymentReceiptDomain =
        api.payByPin(url, body).also { it.result?.check() }.toDomain()

    /** The user id the ticket's one-time code was sent for. */
    suspend fun sendOtp(body: PayByWalletRequestBody): String? =
        api.sendOtp(body).run {
            result.check()
            userId
        }

    suspend fun verifyOtp(body: VerifyOtpRequestBody): PaymentReceiptDomain =
        api.verifyOtp(body).also { it.result?.check() }.toDomain()

    /**
     * Only the check matters: the answer's other fields are dropped.
     */
    suspend fun sendCardOtp(body: RequestBodyCardsOTP) {
        api.sendCardOtp(body).result.check()
    }

    suspend fun payByCard(body: RequestBodyPayCard): PaymentReceiptDomain =
        api.payByCard(body).also { it.result?.check() }.toDomain()

    suspend fun receiptShareUrl(ticket: String): String =
        api.receiptShareUrl(ticket).run {
            result.check()
            // A missing url becomes an empty string, not null.
            url.orEmpty()
        }

    /** The terms page's address, or null once the user has accepted them. */
    suspend fun inAppTac(ticket: String): String? =
        api.inAppTac(ticket).run {
            result.check()
            // Example: when shouldAcceptTac is false the result is null, even if tacUrl is set.
            tacUrl.takeIf { shouldAcceptTac }
        }

    suspend fun acceptInAppTac(ticket: String) {
        api.acceptInAppTac(ticket).result.check()
    }

    private fun ResponseResultRemote.check() {
        // Only status 0 passes. A missing status is null, not 0, so it throws as well. The
        // exception's message is the result's message, or its title when the message is null.
        if (status != 0) throw SdkResultException(status, message ?: title)
    }

    fun ResponsePaymentReceiptRemote.toDomain() = PaymentReceiptDomain(
        status = status,
        color = color,
        imageId = imageId,
        title = title,
        amount = amount,
        message = message,
        messageImageId = messageImageId,
        statusImageId = statusImageId,
        payInfo = payInfo,
        paymentResult = paymentResult,
        activityInfo = activityInfo?.toActivityInfoList().orEmpty(),
        autoRedirect = autoRedirect,
        redirectDetail = redirectDetail?.let {
            // A missing text, path or data becomes an empty string, and a missing method becomes
            // -1.
            RedirectDetail(it.text.orEmpty(), it.path.orEmpty(), it.method ?: -1, it.data.orEmpty())
        },
        type = type,
        redirectUrl = redirectUrl,
        trackingCode = trackingCode,
        topDescription = topDescription?.let {
            // A missing text becomes an empty string, and missing colours become 0.
            TopDescription(it.text.orEmpty(), it.textColor ?: 0, it.backgroundColor ?: 0)
        },
    )
}

/*
 * Converts domain objects and remote response objects into navigation models through stateless
 * extension functions that can be called in any order. Payment receipts are built either from
 * PaymentReceiptDomain or directly from ResponsePaymentReceiptRemote. On both paths, activity
 * entries, redirect details and top descriptions go through the smaller mappers, and each stays
 * null when the source has none. One SelectFeatureDomain can become a web-view, OTP or DPG model,
 * and each of these copies only the fields it takes.
 */
package com.prisalin.sdkv2.library.navigation.model

import com.prisalin.sdkv2.android.RedirectMethodEnum
import com.prisalin.sdkv2.data.remote.model.ResponseInAppRedirectDetail
import com.prisalin.sdkv2.data.remote.model.ResponsePaymentReceiptRemote
import com.prisalin.sdkv2.data.remote.model.ResponseTopDescriptionRemote

import domain.CallBackFeatureDomain
import domain.PaymentReceiptDomain
import domain.SelectFeatureDomain
import domain.WatermarkAdapter

import receipt.mapToNavModel
import receipt.toActivityInfoList

/**
 * Arguments are positional, so their order must track NavModelPaymentReceipt's constructor;
 * swapping two parameters of the same type there would silently swap values here.
 */
fun PaymentReceiptDomain.toPaymentReceiptNavModel() = NavModelPaymentReceipt(
    this.status,
    this.color, this.imageId,
    this.title, this.amount,
    this.message,
    this.messageImageId,
    this.statusImageId,
    this.payInfo,
    this.paymentResult,
    this.activityInfo?.map { transactionInfoDomain ->
        transactionInfoDomain.mapToNavModel()
    },
    this.autoRedirect,
    this.redirectDetail?.mapToNavModel(), this.type,
    this.redirectUrl,
    this.trackingCode, this.topDescription?.mapToNavModel()
)

/**
 * Only payUrl is carried over; every other feature field is dropped.
 */
fun SelectFeatureDomain.toWebViewNaVModel() = WebViewNavModel(payUrl = this.payUrl)

/**
 * The flags and pay view texts come from the arguments; backSide, frontSide and requestLongCode
 * default to null.
 */
fun SelectFeatureDomain.toOTPNavModel(amountProgress: Int?, hasTimer: Boolean = true, backSide: String? = null,frontSide: String? = null,requestLongCode: Long?= null ) =
    NavModelOTP(
        amount = this.amount,
        redirectUrl = this.redirectUrl,
        payUrl = this.payUrl,
        walletBalance = this.walletBalance,
        transactionType = amountProgress,
        isCancelable = hasTimer,
        payViewAmount = requestLongCode,
        cashInAmount = this.cashInAmount,
        payViewTitle = backSide,
        payViewButtonTitle = frontSide,
    )

/**
 * Every null becomes an empty value, with amount as 0, so no field here is null.
 * payUrl is the feature's pay address.
 */
fun SelectFeatureDomain.toDpgNavModel(): AdditionalInfoDpgNavModel {
    // certFile lands in certFileName; with a null amount the model gets 0, and a present value
    // passes through unchanged.
    return AdditionalInfoDpgNavModel(
        certFileName = this.certFile.orEmpty(),
        pspCode = this.pspCode.orEmpty(),
        amount = this.amount ?: 0,
        images = this.images.orEmpty(),
        redirectUrl = this.redirectUrl.orEmpty(),
        payUrl = this.payUrl.orEmpty()
    )
}

/**
 * The three fields are passed positionally in the order featureName, protectionState,
 * transactionType.
 */
fun CallBackFeatureDomain.toNavModel() =
    CallBackFeatureNavModel(this.featureName, this.protectionState, this.transactionType)

/**
 * A missing method falls back to RedirectMethodEnum.UNKNOWN's type code, and missing strings
 * become empty, so the model never holds null.
 */
fun ResponseInAppRedirectDetail.toNavModel() = InAppRedirectDetailNavModel(
    text = this.text.orEmpty(),
    path = this.path.orEmpty(),
    method = this.method ?: RedirectMethodEnum.UNKNOWN.type,
    data = this.data.orEmpty()
)

/**
 * Missing colours become 0 and missing text becomes empty.
 */
fun ResponseTopDescriptionRemote.toNavModel() = InAppTopDescriptionNavModel(
    text = this.text.orEmpty(),
    textColor = this.textColor ?: 0,
    backgroundColor = this.backgroundColor ?: 0
)

/**
 * Field-for-field copy: each CardNavModel property takes the same-named watermark property
 * unchanged.
 */
fun WatermarkAdapter.mapToNavModel() = CardNavModel(
    cardIndex = this.cardIndex,
    prefix = this.prefix,
    postfix = this.postfix,
    expireDate = this.expireDate,
    pinned = this.pinned,
    requestDate = this.requestDate,
    alias = this.alias,
    cardOwner = this.cardOwner,
    bankName = this.bankName,
    bankCode = this.bankCode,
    imageId = this.imageId,
    logoImageId = this.logoImageId,
    bankLogoImageId = this.bankLogoImageId,
    colorRange = this.colorRange,
    pan = this.pan,
    cardZones = this.cardZones
)

/**
 * Named arguments make this independent of constructor order; nested redirect and top description
 * go through the response mappers above.
 */
fun ResponsePaymentReceiptRemote.toNavModelPaymentReceipt() = NavModelPaymentReceipt(
    status = this.status,
    color = this.color, imageId = this.imageId,
    title = this.title, amount = this.amount,
    message = this.message,
    messageImageId = this.messageImageId,
    payInfo = this.payInfo,
    paymentResult = this.paymentResult,
    statusImageId = this.statusImageId,
    type = this.type,
    trackingCode = this.trackingCode,
    activityInfo = this.activityInfo?.let {
        // The raw activity data is first turned into a list by toActivityInfoList, then each entry
        // is mapped; an empty list yields an empty list.
        it.toActivityInfoList().map { transactionInfo ->
            transactionInfo.mapToNavModel()
        }
    },
    autoRedirect = this.autoRedirect,
    redirectDetail = this.redirectDetail?.toNavModel(),
    redirectUrl = this.redirectUrl,
    topDescription = this.topDescription?.toNavModel()
)
/**
 * The unqualified type, redirectUrl and trackingCode resolve to the receiver's properties, so this
 * fills the same fields from the same sources as toNavModelPaymentReceipt.
 */
fun ResponsePaymentReceiptRemote.toNavModel() = NavModelPaymentReceipt(
    status = this.status,
    color = this.color, imageId = this.imageId,
    title = this.title, amount = this.amount,
    message = this.message,
    messageImageId = this.messageImageId,
    statusImageId = this.statusImageId,
    payInfo = this.payInfo,
    paymentResult = this.paymentResult,
    activityInfo = this.activityInfo?.let {
        it.toActivityInfoList().map { transactionInfo ->
            transactionInfo.mapToNavModel()
        }
    }, autoRedirect = this.autoRedirect,
    redirectDetail = this.redirectDetail?.toNavModel(),
    type = type,
    redirectUrl = redirectUrl,
    trackingCode = trackingCode,
    topDescription = this.topDescription?.toNavModel()

)

/**
 * Positional and limited to the status, display, payment and activity fields; redirect, tracking
 * and top-description data are not passed, and a null activity list stays null.
 */
fun ResponsePaymentReceiptRemote.toIPGNavModel() = NavModelIpgCashIn(
    status,
    color, imageId,
    title, amount,
    message, messageImageId,
    payInfo, paymentResult,
    activityInfo?.toActivityInfoList()?.map { it.mapToNavModel() }
)

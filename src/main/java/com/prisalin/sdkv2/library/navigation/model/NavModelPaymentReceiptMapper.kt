/*
 * Converts domain receipt objects into the parcelable navigation models, copying each field
 * directly and mapping nested objects with their own mapToNavModel extensions. @file:JvmName fixes
 * the Java class name that holds these top-level functions.
 */
@file:JvmName("NavModelPaymentReceiptKt")

package com.prisalin.sdkv2.library.navigation.model

import domain.PaymentReceiptDomain
import paymentreceipt.RedirectDetail
import paymentreceipt.TopDescription
import receipt.mapToNavModel

/**
 * activityInfo is mapped without a null check, so this path never yields a null list; an empty
 * domain list stays empty.
 */
fun PaymentReceiptDomain.mapToNavModel(): NavModelPaymentReceipt {
    return NavModelPaymentReceipt(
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
        activityInfo = activityInfo.map { it.mapToNavModel() },
        redirectDetail = redirectDetail?.mapToNavModel(),
        autoRedirect = autoRedirect,
        type = type,
        redirectUrl = redirectUrl,
        trackingCode = trackingCode,
        topDescription = topDescription?.mapToNavModel(),
    )
}

/**
 * The arguments are positional, so they must stay in the constructor's parameter order.
 */
fun RedirectDetail.mapToNavModel(): InAppRedirectDetailNavModel {
    return InAppRedirectDetailNavModel(title, url, type, id)
}
/**
 * Passes title, subtitle and imageId positionally, in the constructor's order.
 */
fun TopDescription.mapToNavModel(): InAppTopDescriptionNavModel {
    return InAppTopDescriptionNavModel(
        title,
        subtitle,
        imageId
    )
}

/*
 * Describes a card-to-card payment result: status, colour, image, title, amount, message, activity
 * detail rows and an optional top description block. Every field except activityInfo defaults to
 * null.
 */
package com.prisalin.mini_domain.model.cardToCard

import com.prisalin.mini_domain.model.paymentDetail.ActivityDetailDomain

data class ResponsePaymentC2CDomain(
    val status: String? = null,
    val color: Int? = null,
    val imageId: String? = null,
    val title: String? = null,
    val amount: Int? = null,
    val message: String? = null,
    val activityInfo: List<ActivityDetailDomain>?,
    val responsePaymentCard2CardTopDescRemote: ResponsePaymentC2CTopDescDomain? = null
)

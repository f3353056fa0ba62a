/*
 * Holds the details of one card-to-card payment in mutable fields; only the image id and message
 * may be null, and both dates are Long values.
 */
package com.prisalin.app.android.domain.model.card.payment

data class PaymentInfoCard2CardDomain(

        var amount: Int,

        var imageId: String? = null,

        var ownerSide: Int,

        var destDescription: String,

        var trackingCode: String,

        var message: String? = null,

        var creationDate: Long,

        var type: Int,

        var feeCharge: Int,

        var name: String,

        var sourceDescription: String,

        var expirationDate: Long
)

/*
 * Payment link request: amount, cellNumber and targetUserId are required; the rest default to
 * null.
 */
package com.prisalin.mini_domain.model.socialPayment

class RequestPaymentLink(
    var amount: Long,
    var cellNumber: String,
    var targetUserId: String,
    var callbackUrl: String? = null,
    var firstName: String? = null,
    var lastName: String? = null
)

package com.prisalin.mini_domain.model.home

/**
 * Contains events to log Payment in each app
 * @param successEvent successEvent to track Payment Success in each app
 * @param failureEvent failureEvent to track Payment Failure in each app
 */
data class PaymentEventDetailDomain(
    val successEvent : String? = null,
    val failureEvent : String? = null,
)

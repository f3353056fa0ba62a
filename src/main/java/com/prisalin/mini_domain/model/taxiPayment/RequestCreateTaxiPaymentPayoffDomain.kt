/*
 * Carries the amount, passenger count, terminal id and institution id for one payoff.
 */
package com.prisalin.mini_domain.model.taxiPayment

class RequestCreateTaxiPaymentPayoffDomain(
    val amount: Long,
    val passengersCount: Int,
    val terminalId: String,
    val institutionId: String,
)

/*
 * Carries the cash-out/info answer: each field is private, nullable and null when the answer omits
 * it, so callers read values only through the accessors below.
 */
package com.prisalin.app.android.data.model.cashout

/** The cash-out limits and links, the wallet's balance and today's remaining cap, as cash-out/info answers them. */
class CardInfoResponse(
    private val minWage: Long? = null,
    private val maxWage: Long? = null,
    private val minPayment: Long? = null,
    private val maxPayment: Long? = null,
    private val latencyRemovePhone: Long? = null,
    private val cashoutIbansTitle: String? = null,
    private val cashoutContractLink: String? = null,
    private val walletBalance: Long? = null,
    private val remainingCap: Long? = null
) {
    /**
     * Each accessor returns its field unchanged, so an absent value reaches the caller as null.
     */
    fun minWage() = minWage
    fun maxWage() = maxWage
    fun minPayment() = minPayment
    fun maxPayment() = maxPayment
    fun latencyRemovePhone() = latencyRemovePhone
    fun cashoutIbansTitle() = cashoutIbansTitle
    fun cashoutContractLink() = cashoutContractLink
    fun walletBalance() = walletBalance
    fun remainingCap() = remainingCap
}

package com.prisalin.app.android.data.model.cashout

/** The cash-out limits and links, as cash-out/info answers them. */
class CardInfoResponse(
    private val minWage: Long? = null,
    private val maxWage: Long? = null,
    private val minPayment: Long? = null,
    private val maxPayment: Long? = null,
    private val latencyRemovePhone: Long? = null,
    private val cashoutIbansTitle: String? = null,
    private val cashoutContractLink: String? = null
) {
    fun minWage() = minWage
    fun maxWage() = maxWage
    fun minPayment() = minPayment
    fun maxPayment() = maxPayment
    fun latencyRemovePhone() = latencyRemovePhone
    fun cashoutIbansTitle() = cashoutIbansTitle
    fun cashoutContractLink() = cashoutContractLink
}

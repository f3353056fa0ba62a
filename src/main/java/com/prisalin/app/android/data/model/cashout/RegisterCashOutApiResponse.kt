/*
 * Carries the cash-out registration answer; all three texts may be null and are read through
 * accessors.
 */
package com.prisalin.app.android.data.model.cashout

/** A registered cash-out's answer. */
class RegisterCashOutApiResponse(
    private val loyality: String? = null,
    private val tacUrl: String? = null,
    private val description: String? = null
) {
    fun loyality() = loyality
    fun tacUrl() = tacUrl
    fun description() = description
}

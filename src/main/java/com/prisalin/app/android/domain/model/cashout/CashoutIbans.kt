/*
 * Domain form of the cash-out targets.
 */
package com.prisalin.app.android.domain.model.cashout

/** The IBANs a cash-out may go to. */
data class CashoutIbans(val ibanList: List<CashoutIban>)

/**
 * One target: its id, IBAN, name, colour and alert flag are non-null; titles and images may be
 * null.
 */
data class CashoutIban(
    val alertNeeded: Boolean,
    val iconUrl: String?,
    val title: String?,
    val accountTypeNumber: List<Int>,
    val name: String,
    val subTitle: String?,
    val iban: String,
    val backgroundColor: String,
    val id: String,
    val bgImage: String?
)

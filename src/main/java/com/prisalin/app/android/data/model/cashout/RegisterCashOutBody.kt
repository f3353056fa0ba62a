package com.prisalin.app.android.data.model.cashout

/** A cash-out's request (POST cash-out): the amount and the account or card it goes to. */
class RegisterCashOutBody(
    val amount: Long?,
    val type: String?,
    val bankAccountId: String?,
    val cardTokenId: String?
)

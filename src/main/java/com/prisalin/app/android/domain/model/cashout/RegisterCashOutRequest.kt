package com.prisalin.app.android.domain.model.cashout

/** A cash-out to an IBAN: the holder's national code and birthday, the IBAN and the amount. */
class RegisterCashOutRequest(
    private val nationalCode: String?,
    private val birthDate: Long?,
    private val iban: String?,
    private val amount: Long
) {
    fun amount(): Long = amount
    fun type(): String = CashoutTypeEnum.IBAN.cashoutType
    fun bankAccountId(): String? = iban
    fun cardTokenId(): String? = null
}

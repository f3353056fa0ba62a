/*
 * Cashout request fields; the first four are mutable, certFile and nullable birthDate are not.
 */
package com.prisalin.mini_domain.model.cashOut

data class RequestRegisterCardCashOutDomain(
    var amount: Long,
    var nationalCode: String,
    var targetPan: RequestRegisterCardCashOutTargetPanDomain,
    var cashoutType: CashoutTypeEnum,
    val certFile: String,
    val birthDate: Long?
)

/*
 * Carries min and max bounds for card transfers, wallet transfers and cash-in, preset cash-in
 * amounts and an optional default.
 */
package com.prisalin.mini_domain.model.user

data class ResponsePaymentConfigDomain(
    val cardXferMax: Int,
    val cardXferMin: Int,
    val walletXferMin: Int,
    var walletXferMax: Int,
    val cashInMin: Int,
    val cashInMax: Int,
    val cashInDefaults: List<Int>,
    val cashInDefaultValue: Int?,
    val configDomain: ResponseCardLandingConfigDomain?

)

/*
 * Transfer and cash-in limits as whole numbers, plus optional cash-in default and landing config.
 */
package com.prisalin.mini_domain.model.card2card

data class ResponseCardToCardConfigDomain(
    val cardXferMax: Int,
    val cardXferMin: Int,
    val walletXferMin: Int,
    var walletXferMax: Int,
    val cashInMin: Int,
    val cashInMax: Int,
    val cashInDefaults: MutableList<Int>,
    val cashInDefaultValue: Int?,
    val landingConfig: ResponseCardToCardLandingConfigDomain?
)

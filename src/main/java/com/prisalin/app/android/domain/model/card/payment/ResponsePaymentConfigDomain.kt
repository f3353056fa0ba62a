/*
 * Groups payment limits as min and max pairs for card transfers, wallet transfers and cash-in,
 * along with preset cash-in amounts, an optional default amount and an optional landing config.
 */
package com.prisalin.app.android.domain.model.card.payment

import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.card.profile.ResponseCardLandingConfigDomain

data class ResponsePaymentConfigDomain(

    val result: ResultDomain? = null,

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

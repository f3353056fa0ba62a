package com.prisalin.app.android.domain.model.cashout

/** A registered cash-out, with its description for the result screen. */
data class RegisterCashOutResponse(val loyality: String?, val tacUrl: String?, val resultDesc: String? = null)

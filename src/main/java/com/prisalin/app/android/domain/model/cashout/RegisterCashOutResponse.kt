package com.prisalin.app.android.domain.model.cashout

/** A registered cash-out. */
data class RegisterCashOutResponse(val loyality: String?, val tacUrl: String?)

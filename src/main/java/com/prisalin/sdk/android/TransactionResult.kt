package com.prisalin.sdk.android

/**
 * The result a legacy PaymentRequest hands its listeners.
 */
data class TransactionResult(
    val ticket: String = "",
    val payInfo: String? = null,
    val isAutoDirect: Boolean = false,
    val redirect: String = "",
    val payload: String = "",
    val data: String = "",
    val method: Int = RedirectMethodEnum.UNKNOWN.getType(),
    val type: Int = 0,
)

package com.prisalin.sdkv2.android

fun failureResult(
    ticket: String,
    sdkException: SdkException,
    payInfo: String? = null,
    payload: String,
    type: Int = 0
) {
    // Failures always report isAutoDirect false, an empty redirect and method UNKNOWN. Data keeps
    // its empty default.
    DigiPay.onFailure(
        sdkException, PaymentResult(
            ticket,
            payInfo,
            false,
            "",
            payload,
            method = RedirectMethodEnum.UNKNOWN.type,
            type = type
        )
    )
}
fun successResult(
    ticket: String,
    payInfo: String? = null,
    payload: String,
    isAutoDirect: Boolean,
    redirect: String,
    data: String,
    method: Int,
    type: Int
) {
    DigiPay.onSuccess(
        PaymentResult(
            ticket,
            payInfo,
            isAutoDirect,
            redirect,
            payload,
            data,
            method,
            type = type
        )
    )
}

/*
 * Wraps payment outcomes in PaymentResult and reports them through DigiPay.onSuccess or
 * DigiPay.onFailure. The receipt forms map their arguments onto the base functions and take the
 * payload from the cached user profile, while the base forms take it from the caller.
 */
package com.prisalin.sdkv2.android

/**
 * Failure results always carry isAutoDirect false, an empty redirect and UNKNOWN's method of -1,
 * whatever the caller knew.
 */
fun failureResult(
    ticket: String,
    sdkException: SdkException,
    payInfo: String? = null,
    payload: String,
    type: Int = 0
) {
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

/**
 * The receipt dialog's form of the hand-back: the receipt's redirect in place of the pay
 * information, the payload the SDK was started with.
 */
@JvmName("successResultOfReceipt")
fun successResult(
    deepLinkResult: String,
    data: String,
    transactionId: String?,
    notificationStatus: Boolean,
    redirectUrl: String,
    redirectData: String,
    redirectMethod: Int,
    type: Int,
) = successResult(
    ticket = deepLinkResult, payInfo = data, payload = startPayload(), isAutoDirect = notificationStatus,
    redirect = redirectUrl, data = redirectData, method = redirectMethod, type = type,
)

/**
 * JvmName avoids a JVM signature clash with the base failureResult; deepLinkResult becomes the
 * ticket and data the pay information.
 */
@JvmName("failureResultOfReceipt")
fun failureResult(
    deepLinkResult: String,
    exception: SdkException,
    data: String,
    transactionId: String?,
    type: Int,
) = failureResult(ticket = deepLinkResult, sdkException = exception, payInfo = data, payload = startPayload(), type = type)

/**
 * Looks up SdkCache through Koin on each call; with no cached profile or payload it yields an
 * empty string.
 */
private fun startPayload(): String =
    org.koin.java.KoinJavaComponent.get<sdkcache.SdkCache>(sdkcache.SdkCache::class.java).userProfile?.payload.orEmpty()

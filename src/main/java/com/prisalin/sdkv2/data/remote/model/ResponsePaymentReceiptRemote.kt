/*
 * Holds a server response decoded with kotlinx.serialization. Every property has a default, so a
 * field missing from the payload decodes to null, or to true for autoRedirect.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

/**
 * activityInfo is a LinkedHashMap, so its outer and inner entries keep the order in which they
 * were decoded.
 */
@Serializable
data class ResponsePaymentReceiptRemote(
    val result: ResponseResultRemote? = null,
    val paymentResult: Int? = null,
    var payInfo: String? = null,
    var status: String? = null,
    var color: Int? = null,
    var imageId: String? = null,
    var statusImageId: String? = null,
    var title: String? = null,
    var redirectUrl: String? = null,
    var amount: Long? = null,
    var message: String? = null,
    var messageImageId: String? = null,
    var activityInfo: LinkedHashMap<Int, LinkedHashMap<String, String>>? = null,
    var autoRedirect: Boolean = true,
    val redirectDetail: ResponseInAppRedirectDetail? = null,
    val type: Int? = null,
    val trackingCode: String? = null,
    val topDescription: ResponseTopDescriptionRemote? = null
)

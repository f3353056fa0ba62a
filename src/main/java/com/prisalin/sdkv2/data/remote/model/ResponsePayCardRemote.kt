/*
 * Holds a decoded card payment response: only result is required, and every other field defaults
 * to null except autoRedirect, which defaults to true.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

/**
 * The generated serializer lets input omit any property that has a default, so callers must handle
 * null fields.
 */
@Serializable
internal data class ResponsePayCardRemote(
    val result: ResponseResultRemote,
    val paymentResult: Int? = null,
    var payInfo: String? = null,
    var status: String? = null,
    var color: Int? = null,
    var imageId: String? = null,
    var title: String? = null,
    var amount: Long? = null,
    var message: String? = null,
    var redirectUrl: String? = null,
    var messageImageId: String? = null,
    var statusImageId: String? = null,
    var activityInfo: LinkedHashMap<Int, LinkedHashMap<String, String>>? = null,
    var autoRedirect: Boolean = true,
    val redirectDetail: ResponseInAppRedirectDetail? = null,
    val type: Int? = null,
    val trackingCode: String? = null,
    val topDescription: ResponseTopDescriptionRemote?=null
)

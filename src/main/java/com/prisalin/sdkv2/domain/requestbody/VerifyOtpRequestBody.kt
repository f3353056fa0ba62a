/*
 * Serializable request body that sends integer feature ids, with a user id and OTP that both
 * default to null.
 */
package com.prisalin.sdkv2.domain.requestbody

@kotlinx.serialization.Serializable
data class VerifyOtpRequestBody(
    var features:List<Int>,
    var userId:String?=null,
    var otp:String?=null
)

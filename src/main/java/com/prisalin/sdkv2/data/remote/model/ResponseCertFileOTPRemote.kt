/*
 * Decoded response with a required result; the certificate file name, file content and timeout
 * default to null when the payload omits them.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class ResponseCertFileOTPRemote(
    var result: ResponseResultRemote,
    var certFileName: String? = null,
    var certFile: String? = null,
    var timeout: String? = null
)

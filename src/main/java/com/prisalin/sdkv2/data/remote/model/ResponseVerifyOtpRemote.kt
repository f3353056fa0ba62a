/*
 * Serializable wrapper around one required result object; decoding throws if the result key is
 * missing.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ResponseVerifyOtpRemote(val result: ResponseResultRemote)

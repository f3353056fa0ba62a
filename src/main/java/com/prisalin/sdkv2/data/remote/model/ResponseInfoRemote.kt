/*
 * Carries one decoded remote response; every field is nullable and defaults to null, so keys
 * missing from the payload decode as null instead of failing.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

/**
 * The generated serializer matches each payload key to the property with the same name.
 */
@Serializable
data class ResponseInfoRemote(
    val type: Int? = null,
    val userId: String? = null,
    val providerId: String? = null,
    val callbackUrl: String? = null,
    val userType: Int? = null,
    val selectedFeature: String? = null,
    val redirectUrl: String? = null,
    val payUrl: String? = null,
    val amount: Long? = null,
    val certFile: String? = null,
    val pspCode: String? = null,
    val walletBalance: Long? = null,
    val images: List<String>? = null,
    val ipgImages: List<String>? = null
)

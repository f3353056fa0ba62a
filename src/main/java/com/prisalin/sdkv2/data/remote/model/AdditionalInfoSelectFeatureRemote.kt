/*
 * kotlinx.serialization decodes this class, and every field is nullable with a null default, so
 * keys missing from the input are left as null.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class AdditionalInfoSelectFeatureRemote(
    val cashInDefaults: List<Long>? = null,
    val certFile: String? = null,
    val pspCode: String? = null,
    val amount: Long? = null,
    val cashInXferMin: Long? = null,
    val cashInDefaultValue: Long? = null,
    val cashInXferMax: Long? = null,
    val images: List<String>? = null,
    val redirectUrl: String? = null,
    val payUrl: String? = null,
    val walletBalance: Long? = null
)

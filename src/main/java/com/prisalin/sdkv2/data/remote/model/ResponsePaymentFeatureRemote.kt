/*
 * Holds one payment feature as decoded by kotlinx.serialization, with display text, icons, a
 * nested badge and a callback feature; each field may be absent except transactionType.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding throws when transactionType is missing because it has no default; callBackFeature is
 * read from the JSON key callbackFeature, and preferred becomes false when absent.
 */
@Serializable
internal data class ResponsePaymentFeatureRemote(
    val badge: ResponseBadgeRemote? = null,
    @SerialName("callbackFeature") val callBackFeature: ResponseCallBackFeatureRemote? = null,
    var title: String?=null,
    var description: String?=null,
    var icon: String?=null,
    var selectedIcon: String?=null,
    var selectedColor: String?=null,
    var name: String?=null,
    var status: String?=null,
    var visible: Boolean?=null,
    var order: Int?=null,
    var protectionState: Int?=null,
    var transactionType: Int,
    var preferred:Boolean=false
)

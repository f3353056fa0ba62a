/*
 * Holds one card's details decoded from a remote response through kotlinx.serialization, with
 * nullable fields apart from pinned and logoImageId.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

/**
 * pinned and logoImageId have no defaults, so decoding fails when either is absent, while omitted
 * fields become null.
 */
@Serializable
data class ResponseCardDetailRemote(
    var cardIndex: String? = null,
    var prefix: String? = null,
    var postfix: String? = null,
    var expireDate: String? = null,
    var pinned: Boolean,
    var requestDate: Long? = null,
    var alias: String? = null,
    var cardOwner: String? = null,
    var bankName: String? = null,
    var bankCode: String? = null,
    var imageId: String? = null,
    var logoImageId: String,
    var bankLogoImageId: String? = null,
    var colorRange: List<Int>? = null,
    var pan: String? = null,
    var cardZones: List<Int>? = null
)

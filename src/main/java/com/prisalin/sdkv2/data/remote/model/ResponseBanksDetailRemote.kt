/*
 * Describes one bank as decoded by kotlinx.serialization; each field defaults to null, so a
 * missing JSON key decodes without failing.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class ResponseBanksDetailRemote(
    var name: String? = null,
    var cardPrefixes: ArrayList<String>? = null,

    var imageId: String? = null,
    var cardImageId: String? = null,
    var cardBankLogoImageId: String? = null,
    var providerImages: String? = null,
)

/*
 * Gson model of a QR campaign status response: header, text, footer, image id, currency and
 * whether a gift was granted.
 */
package com.prisalin.remote.model.barcodeScanner

import com.google.gson.annotations.SerializedName

/**
 * Each property defaults to null, so a key missing from the JSON leaves it null.
 */
data class ResponseQrCampaignStatusRemote(
    @SerializedName("imageId") var imageId: String? = null,
    @SerializedName("footer") var footer: String? = null,
    @SerializedName("giftGranted") var giftGranted: Boolean? = null,
    @SerializedName("header") var header: String? = null,
    @SerializedName("text") var text: String? = null,
    @SerializedName("currency") var currency: String? = null
)

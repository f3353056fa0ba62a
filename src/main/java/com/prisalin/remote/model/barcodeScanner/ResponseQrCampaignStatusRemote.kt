package com.prisalin.remote.model.barcodeScanner

import com.google.gson.annotations.SerializedName as JsonName

/**
 * All fields default to null, so absent response keys stay null.
 */
data class ResponseQrCampaignStatusRemote(
    @JsonName("imageId") var imageId: String? = null,
    @JsonName("footer") var footer: String? = null,
    @JsonName("giftGranted") var giftGranted: Boolean? = null,
    @JsonName("header") var header: String? = null,
    @JsonName("text") var text: String? = null,
    @JsonName("currency") var currency: String? = null
)

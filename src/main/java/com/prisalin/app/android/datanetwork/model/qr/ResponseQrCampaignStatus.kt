/*
 * Gson-mapped response for a QR campaign: the shared Result status plus header, text, footer, an
 * image id, currency and a gift-granted flag.
 */
package com.prisalin.app.android.datanetwork.model.qr

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

/**
 * Every property is a nullable var defaulting to null, so any key missing from the JSON is left
 * null.
 */
data class ResponseQrCampaignStatus(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("footer")
    var footer: String? = null,
    @SerializedName("giftGranted")
    var giftGranted: Boolean? = null,
    @SerializedName("header")
    var header: String? = null,
    @SerializedName("text")
    var text: String? = null,
    @SerializedName("currency")
    var currency: String? = null
)

/*
 * Data model for one draft transaction parsed from JSON by Gson. Each field is matched to the JSON
 * key named in its annotation.
 */
package com.prisalin.app.android.datanetwork.model.transaction.draft

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Gson can use
 * it, which leaves feeCharge at 0 and the other fields null when their keys are missing.
 */
data class DraftsItem(
    @SerializedName("amount")
    var amount: Int? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("ownerSide")
    var ownerSide: Int? = null,
    @SerializedName("feeCharge")
    var feeCharge: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("trackingCode")
    var trackingCode: String? = null,
    @SerializedName("detailURL")
    var detailURL: String? = null,
    @SerializedName("type")
    var type: Int? = null,
    @SerializedName("creationDate")
    var creationDate: Long? = null,
    @SerializedName("expirationDate")
    var expirationDate: Long? = null
) {

}

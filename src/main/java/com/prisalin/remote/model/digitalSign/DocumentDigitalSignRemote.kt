/*
 * Gson model describing one document by tracking code, title, icons and file name.
 */
package com.prisalin.remote.model.digitalSign

import com.google.gson.annotations.SerializedName

/**
 * creationDate and signDate stay raw strings; no date parsing or format check happens here.
 */
data class DocumentDigitalSignRemote(
    @SerializedName("trackingCode") var trackingCode: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("iconId") var iconId: String? = null,
    @SerializedName("dateIconId") var dateIconId: String? = null,
    @SerializedName("fileName") var fileName: String? = null,
    @SerializedName("creationDate") var creationDate: String? = null,
    @SerializedName("signDate") var signDate: String? = null
)

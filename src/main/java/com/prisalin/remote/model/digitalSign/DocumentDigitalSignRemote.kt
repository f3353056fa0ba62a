package com.prisalin.remote.model.digitalSign

import com.google.gson.annotations.SerializedName as b_2

/**
 * Dates are kept as plain strings; this class does no parsing or format checking of them.
 */
data class DocumentDigitalSignRemote(
    @b_2("trackingCode") var trackingCode: String? = null,
    @b_2("title") var title: String? = null,
    @b_2("iconId") var iconId: String? = null,
    @b_2("dateIconId") var dateIconId: String? = null,
    @b_2("fileName") var fileName: String? = null,
    @b_2("creationDate") var creationDate: String? = null,
    @b_2("signDate") var signDate: String? = null
)

/*
 * Read-only Gson model of a user's profile, contact details and whether more information is
 * required.
 */
package com.prisalin.app.android.datanetwork.model.tac

import com.prisalin.remote.model.socialPayment.Email

import com.google.gson.annotations.SerializedName

/**
 * Missing keys stay null. Phone is typed Any?, so Gson stores whatever JSON type arrives, such as
 * a String, a Double or a map.
 */
data class UserDetail (
    @SerializedName("nationalCode") val nationalCode: String? = null,
    @SerializedName("imageId") val imageId: String? = null,
    @SerializedName("requireAdditionalInfo") val requireAdditionalInfo: Boolean? = null,
    @SerializedName("phone") val phone: Any? = null,
    @SerializedName("level") val level: Int? = null,
    @SerializedName("surname") val surname: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("gender") val gender: Int? = null,
    @SerializedName("active") val active: Boolean? = null,
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("email") val email: Email? = null,
    @SerializedName("cellNumber") val cellNumber: String? = null
)

/*
 * Carries a user's profile fields from the remote API. Phone and Email are nested objects, and the
 * rest are strings, numbers and flags. The JSON keys match the SerializedName values.
 */
package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.common.RemoteModel

/**
 * Every property is a nullable var defaulting to null, so a partial payload yields an instance
 * with only the sent fields set and the rest null.
 */
data class UserDetail(
        @SerializedName("nationalCode")
        var nationalCode: String? = null,
        @SerializedName("imageId")
        var imageId: String? = null,
        @SerializedName("requireAdditionalInfo")
        var requireAdditionalInfo: Boolean? = null,
        @SerializedName("phone")
        var phone: Phone? = null,
        @SerializedName("level")
        var level: Int? = null,
        @SerializedName("surname")
        var surname: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("active")
        var active: Boolean? = null,
        @SerializedName("userId")
        var userId: String? = null,
        @SerializedName("email")
        var email: Email? = null,
        @SerializedName("cellNumber")
        var cellNumber: String? = null,
        @SerializedName("birthDate")
        var birthDate: Long? = null,
        @SerializedName("gender")
        var gender: Int? = null,
        @SerializedName("postalCode")
        var postalCode: String? = null,
        @SerializedName("birthCertificate")
        var birthCertificate: String? = null,
        @SerializedName("address")
        var address: String? = null,
        @SerializedName("providedUserName")
        var providedUserName: String? = null) : RemoteModel

/*
 * Holds a user's profile as carried in JSON, with Gson's SerializedName tying each property to its
 * key so one object can be read from or written to a payload.
 */
package com.prisalin.remote.model.tac

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.user.EmailRemote

/**
 * Every property is a nullable var defaulting to null, so missing keys stay null and Kotlin adds a
 * no-argument constructor. The annotation sets the key: providedUserName maps to
 * "providedUsername".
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
    var email: EmailRemote? = null,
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
    @SerializedName("providedUsername")
    var providedUserName: String? = null
)

/*
 * Holds a user's profile as parsed from JSON by Gson; phone and email arrive as nested objects
 * decoded into PhoneRemote and EmailRemote, while the other fields are plain strings, numbers and
 * flags.
 */
package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a null default, so Kotlin gives the class a no-argument constructor, any key
 * missing from the payload stays null, and callers must null-check each field; the key
 * "providedUsername" fills providedUserName through its annotation.
 */
data class UserDetailRemote(
        @field:SerializedName("nationalCode")
        var nationalCode: String? = null,
        @field:SerializedName("imageId")
        var imageId: String? = null,
        @field:SerializedName("requireAdditionalInfo")
        var requireAdditionalInfo: Boolean? = null,
        @field:SerializedName("phone")
        var phone: PhoneRemote? = null,
        @field:SerializedName("level")
        var level: Int? = null,
        @field:SerializedName("surname")
        var surname: String? = null,
        @field:SerializedName("name")
        var name: String? = null,
        @field:SerializedName("active")
        var active: Boolean? = null,
        @field:SerializedName("userId")
        var userId: String? = null,
        @field:SerializedName("email")
        var email: EmailRemote? = null,
        @field:SerializedName("cellNumber")
        var cellNumber: String? = null,
        @field:SerializedName("birthDate")
        var birthDate: Long? = null,
        @field:SerializedName("gender")
        var gender: Int? = null,
        @field:SerializedName("postalCode")
        var postalCode: String? = null,
        @field:SerializedName("birthCertificate")
        var birthCertificate: String? = null,
        @field:SerializedName("address")
        var address: String? = null,
        @field:SerializedName("providedUsername")
        var providedUserName: String? = null

)

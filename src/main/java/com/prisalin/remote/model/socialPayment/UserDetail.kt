/*
 * Maps a user's profile record from JSON through Gson, with each property bound to the key named
 * in its annotation. Every field is a nullable var that defaults to null, so a key missing from
 * the payload leaves its property null.
 */
package com.prisalin.remote.model.socialPayment

import com.google.gson.annotations.SerializedName

/**
 * Fields typed Any keep whatever shape Gson parses for them, such as a string, number, list or
 * map, so callers must check the runtime type before use; email and phone map to nested objects.
 */
data class UserDetail(
    @SerializedName("activationDate")
    var activationDate: Any? = null,
    @SerializedName("active")
    var active: Boolean? = null,
    @SerializedName("birthDate")
    var birthDate: Long? = null,
    @SerializedName("cellNumber")
    var cellNumber: String? = null,
    @SerializedName("email")
    var email: Email? = null,
    @SerializedName("gender")
    var gender: Int? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("inAppTacAcceptDate")
    var inAppTacAcceptDate: Any? = null,
    @SerializedName("inAppTacAcceptVersion")
    var inAppTacAcceptVersion: Any? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("nationalCode")
    var nationalCode: String? = null,
    @SerializedName("phone")
    var phone: Phone? = null,
    @SerializedName("providedUsername")
    var providedUsername: String? = null,
    @SerializedName("registrationDate")
    var registrationDate: Any? = null,
    @SerializedName("surname")
    var surname: String? = null,
    @SerializedName("tacAcceptDate")
    var tacAcceptDate: Any? = null,
    @SerializedName("tacAcceptVersion")
    var tacAcceptVersion: Any? = null,
    @SerializedName("userId")
    var userId: String? = null
)

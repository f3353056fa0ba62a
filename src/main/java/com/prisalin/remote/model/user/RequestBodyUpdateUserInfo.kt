/*
 * Gson request body for updating a user's profile, with every field nullable and defaulting to
 * null. With Gson's default settings, null fields are left out of the JSON, so a caller can send
 * only the fields it sets.
 */
package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName

/**
 * birthDate is sent as a number and gender as an integer, while all other fields are strings.
 */
data class RequestBodyUpdateUserInfo(

        //property
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("surname")
        var surname: String? = null,
        @SerializedName("email")
        var email: String? = null,
        @SerializedName("nationalCode")
        var nationalCode: String? = null,
        @SerializedName("birthDate")
        var birthDate: Long? = null,
        @SerializedName("phoneNumber")
        var phoneNumber: String? = null,
        @SerializedName("gender")
        var gender: Int? = null,
        @SerializedName("cellNumber")
        var cellNumber: String? = null,
        @SerializedName("postalCode")
        var postalCode: String? = null,
        @SerializedName("birthCertificate")
        var birthCertificate: String? = null,
        @SerializedName("address")
        var address: String? = null)

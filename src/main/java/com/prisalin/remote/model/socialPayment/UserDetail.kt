package com.prisalin.remote.model.socialPayment

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property is nullable and defaults to null, so no argument is required. Fields typed Any?
 * have no fixed type, so readers must check the runtime type before use; birthDate alone is a
 * Long.
 */
data class UserDetail(
    @b_2("activationDate")
    var activationDate: Any? = null,
    @b_2("active")
    var active: Boolean? = null,
    @b_2("birthDate")
    var birthDate: Long? = null,
    @b_2("cellNumber")
    var cellNumber: String? = null,
    @b_2("email")
    var email: Email? = null,
    @b_2("gender")
    var gender: Int? = null,
    @b_2("imageId")
    var imageId: String? = null,
    @b_2("inAppTacAcceptDate")
    var inAppTacAcceptDate: Any? = null,
    @b_2("inAppTacAcceptVersion")
    var inAppTacAcceptVersion: Any? = null,
    @b_2("name")
    var name: String? = null,
    @b_2("nationalCode")
    var nationalCode: String? = null,
    @b_2("phone")
    var phone: Phone? = null,
    @b_2("providedUsername")
    var providedUsername: String? = null,
    @b_2("registrationDate")
    var registrationDate: Any? = null,
    @b_2("surname")
    var surname: String? = null,
    @b_2("tacAcceptDate")
    var tacAcceptDate: Any? = null,
    @b_2("tacAcceptVersion")
    var tacAcceptVersion: Any? = null,
    @b_2("userId")
    var userId: String? = null
)

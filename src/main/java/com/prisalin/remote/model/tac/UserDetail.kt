package com.prisalin.remote.model.tac

import com.google.gson.annotations.SerializedName as b_2
import com.prisalin.remote.model.user.EmailRemote as Email

/**
 * Every property is nullable and defaults to null, so an instance can be built with no arguments,
 * and readers must handle null on each field, including the Boolean flags and numeric values.
 */
data class UserDetail(
    @b_2("nationalCode")
    var nationalCode: String? = null,
    @b_2("imageId")
    var imageId: String? = null,
    @b_2("requireAdditionalInfo")
    var requireAdditionalInfo: Boolean? = null,
    @b_2("phone")
    var phone: Phone? = null,
    @b_2("level")
    var level: Int? = null,
    @b_2("surname")
    var surname: String? = null,
    @b_2("name")
    var name: String? = null,
    @b_2("active")
    var active: Boolean? = null,
    @b_2("userId")
    var userId: String? = null,
    @b_2("email")
    var email: Email? = null,
    @b_2("cellNumber")
    var cellNumber: String? = null,
    @b_2("birthDate")
    var birthDate: Long? = null,
    @b_2("gender")
    var gender: Int? = null,
    @b_2("postalCode")
    var postalCode: String? = null,
    @b_2("birthCertificate")
    var birthCertificate: String? = null,
    @b_2("address")
    var address: String? = null,
    @b_2("providedUsername")
    var providedUserName: String? = null
)

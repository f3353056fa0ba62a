package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName as b_2

/**
 * All properties default to null, so Kotlin also generates a no-argument constructor. Callers must
 * treat every field, userId included, as possibly missing. birthDate is held as a Long and gender
 * as an Int, not as date or enum types.
 */
data class UserDetailRemote(
        @field:b_2("nationalCode")
        var nationalCode: String? = null,
        @field:b_2("imageId")
        var imageId: String? = null,
        @field:b_2("requireAdditionalInfo")
        var requireAdditionalInfo: Boolean? = null,
        @field:b_2("phone")
        var phone: PhoneRemote? = null,
        @field:b_2("level")
        var level: Int? = null,
        @field:b_2("surname")
        var surname: String? = null,
        @field:b_2("name")
        var name: String? = null,
        @field:b_2("active")
        var active: Boolean? = null,
        @field:b_2("userId")
        var userId: String? = null,
        @field:b_2("email")
        var email: EmailRemote? = null,
        @field:b_2("cellNumber")
        var cellNumber: String? = null,
        @field:b_2("birthDate")
        var birthDate: Long? = null,
        @field:b_2("gender")
        var gender: Int? = null,
        @field:b_2("postalCode")
        var postalCode: String? = null,
        @field:b_2("birthCertificate")
        var birthCertificate: String? = null,
        @field:b_2("address")
        var address: String? = null,
        @field:b_2("providedUsername")
        var providedUserName: String? = null

)

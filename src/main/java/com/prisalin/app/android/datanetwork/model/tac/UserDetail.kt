package com.prisalin.app.android.datanetwork.model.tac

import com.prisalin.remote.model.socialPayment.Email

import com.google.gson.annotations.SerializedName as b_2

/**
 * Fields are val, unlike TacResponse's var fields, so instances never change after construction.
 * phone is Any?, so its type is not fixed here.
 */
data class UserDetail (
    @b_2("nationalCode") val nationalCode: String? = null,
    @b_2("imageId") val imageId: String? = null,
    @b_2("requireAdditionalInfo") val requireAdditionalInfo: Boolean? = null,
    @b_2("phone") val phone: Any? = null,
    @b_2("level") val level: Int? = null,
    @b_2("surname") val surname: String? = null,
    @b_2("name") val name: String? = null,
    @b_2("gender") val gender: Int? = null,
    @b_2("active") val active: Boolean? = null,
    @b_2("userId") val userId: String? = null,
    @b_2("email") val email: Email? = null,
    @b_2("cellNumber") val cellNumber: String? = null
)

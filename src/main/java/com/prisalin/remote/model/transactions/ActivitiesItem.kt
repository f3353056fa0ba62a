package com.prisalin.remote.model.transactions

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property defaults to null, so each may be absent and needs a null check; amount and
 * feeCharge are 32-bit Int.
 */
data class ActivitiesItem(

    @field:b_2("uid")
    var uid: String? = null,

    @field:b_2("amount")
    var amount: Int? = null,

    @field:b_2("imageId")
    var imageId: String? = null,

    @field:b_2("feeCharge")
    var feeCharge: Int? = null,

    @field:b_2("ownerSide")
    var ownerSide: Int? = null,

    @field:b_2("name")
    var name: String? = null,

    @field:b_2("description")
    var description: String? = null,

    @field:b_2("trackingCode")
    var trackingCode: String? = null,

    @field:b_2("detailURL")
    var detailURL: String? = null,

    @field:b_2("type")
    var type: Int? = null,

    @field:b_2("creationDate")
    var creationDate: Long? = null,

    @field:b_2("status")
    var status: Int? = null
)

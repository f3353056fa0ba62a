/*
 * Holds one activity record read from JSON by Gson, one nullable property per key;
 * ResponseTransactions carries a list of these.
 */
package com.prisalin.remote.model.transactions

import com.google.gson.annotations.SerializedName

/**
 * The annotations target the backing fields, which Gson reads by reflection, and every property
 * defaults to null, so a key missing from the JSON leaves its property null.
 */
data class ActivitiesItem(

    @field:SerializedName("uid")
    var uid: String? = null,

    @field:SerializedName("amount")
    var amount: Int? = null,

    @field:SerializedName("imageId")
    var imageId: String? = null,

    @field:SerializedName("feeCharge")
    var feeCharge: Int? = null,

    @field:SerializedName("ownerSide")
    var ownerSide: Int? = null,

    @field:SerializedName("name")
    var name: String? = null,

    @field:SerializedName("description")
    var description: String? = null,

    @field:SerializedName("trackingCode")
    var trackingCode: String? = null,

    @field:SerializedName("detailURL")
    var detailURL: String? = null,

    @field:SerializedName("type")
    var type: Int? = null,

    @field:SerializedName("creationDate")
    var creationDate: Long? = null,

    @field:SerializedName("status")
    var status: Int? = null
)

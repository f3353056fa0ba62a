/*
 * Holds one draft transaction entry as Gson maps it. Each property is bound to its JSON key
 * through SerializedName, so the Kotlin name and the wire name must be kept in step.
 */
package com.prisalin.remote.model.transactions.draft

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson can use.
 * Keys missing from the JSON keep these defaults: null for most fields, but 0 for feeCharge.
 */
data class DraftsItem(

        @SerializedName("amount")
                var amount: Int? = null,

        @SerializedName("imageId")
                var imageId: String? = null,

        @SerializedName("ownerSide")
                var ownerSide: Int? = null,

        @SerializedName("feeCharge")
                var feeCharge: Int = 0,

        @SerializedName("name")
                var name: String? = null,

        @SerializedName("description")
                var description: String? = null,

        @SerializedName("trackingCode")
                var trackingCode: String? = null,

        @SerializedName("detailURL")
                var detailURL: String? = null,

        @SerializedName("type")
                var type: Int? = null,

        @SerializedName("creationDate")
                var creationDate: Long? = null,

        @SerializedName("expirationDate")
                var expirationDate: Long? = null
)

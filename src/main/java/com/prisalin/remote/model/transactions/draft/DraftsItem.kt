package com.prisalin.remote.model.transactions.draft

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property has a default, so a no-argument constructor exists. feeCharge alone is non-null
 * and reads 0 when not set.
 */
data class DraftsItem(

        @b_2("amount")
                var amount: Int? = null,

        @b_2("imageId")
                var imageId: String? = null,

        @b_2("ownerSide")
                var ownerSide: Int? = null,

        @b_2("feeCharge")
                var feeCharge: Int = 0,

        @b_2("name")
                var name: String? = null,

        @b_2("description")
                var description: String? = null,

        @b_2("trackingCode")
                var trackingCode: String? = null,

        @b_2("detailURL")
                var detailURL: String? = null,

        @b_2("type")
                var type: Int? = null,

        @b_2("creationDate")
                var creationDate: Long? = null,

        @b_2("expirationDate")
                var expirationDate: Long? = null
)

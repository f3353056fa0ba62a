package com.prisalin.app.android.datanetwork.model.transaction.draft

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null except feeCharge, which defaults to 0, so an absent fee cannot be
 * told apart from a zero fee.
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
) {

}

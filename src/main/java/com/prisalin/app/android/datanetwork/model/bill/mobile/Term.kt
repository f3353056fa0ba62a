package com.prisalin.app.android.datanetwork.model.bill.mobile

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable. hintDtoRemote and remarkDtoRemote have no default, so each constructor
 * call must pass them, even as null. creationDate is a Long, while expirationDate stays a String.
 */
data class Term(
    @b_2("amount")
    var amount: Int? = null,
    @b_2("imageId")
    var imageId: String? = null,
    @b_2("colorRange")
    var colorRange: List<Int>? = null,
    @b_2("feeCharge")
    var feeCharge: Int? = null,
    @b_2("billId")
    var billId: String? = null,
    @b_2("name")
    var name: String? = null,
    @b_2("termType")
    var termType: Int? = null,
    @b_2("trackingCode")
    var trackingCode: String? = null,
    @b_2("payId")
    var payId: String? = null,
    @b_2("type")
    var type: Int? = null,
    @b_2("billType")
    var billType: Int? = null,
    @b_2("hintDto")
    var hintDtoRemote: HintDtoRemote?,
    @b_2("remarkDto")
    var remarkDtoRemote: RemarkDtoRemote?,
    @b_2("creationDate")
    var creationDate: Long? = null,
    @b_2("expirationDate")
    var expirationDate: String? = null
)

/*
 * Holds one bill term as Gson reads it from JSON. Each property is bound to its key through
 * @SerializedName, so renaming a property leaves the wire format unchanged.
 */
package com.prisalin.app.android.datanetwork.model.bill.mobile

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable. Only hintDtoRemote and remarkDtoRemote lack a default, so Kotlin
 * callers must pass them explicitly. They map to the JSON keys hintDto and remarkDto.
 */
data class Term(
    @SerializedName("amount")
    var amount: Int? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("colorRange")
    var colorRange: List<Int>? = null,
    @SerializedName("feeCharge")
    var feeCharge: Int? = null,
    @SerializedName("billId")
    var billId: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("termType")
    var termType: Int? = null,
    @SerializedName("trackingCode")
    var trackingCode: String? = null,
    @SerializedName("payId")
    var payId: String? = null,
    @SerializedName("type")
    var type: Int? = null,
    @SerializedName("billType")
    var billType: Int? = null,
    @SerializedName("hintDto")
    var hintDtoRemote: HintDtoRemote?,
    @SerializedName("remarkDto")
    var remarkDtoRemote: RemarkDtoRemote?,
    @SerializedName("creationDate")
    var creationDate: Long? = null,
    @SerializedName("expirationDate")
    var expirationDate: String? = null
)

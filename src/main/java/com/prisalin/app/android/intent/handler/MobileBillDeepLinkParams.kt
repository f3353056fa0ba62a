/*
 * Carries the fields of a mobile bill deep link as one object, which Gson fills from JSON using
 * the key in each SerializedName. Most keys match their property names, but hintDto and remarkDto
 * land in warning and alarmBox.
 */
package com.prisalin.app.android.intent.handler

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.bill.mobile.HintDtoRemote
import com.prisalin.app.android.datanetwork.model.bill.mobile.RemarkDtoRemote

/**
 * Every property is nullable, so a key missing from the JSON comes out as null. termType, warning
 * and alarmBox are var and can be reassigned after parsing.
 */
data class MobileBillDeepLinkParams(
    @SerializedName("billId")
    val billId: String?,
    @SerializedName("payId")
    val payId: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("colorRange")
    val colorRange: List<Int>?,
    @SerializedName("amount")
    val amount: Int?,
    @SerializedName("type")
    val type: Int?,
    @SerializedName("imageId")
    val imageId: String?,
    @SerializedName("feeCharge")
    val feeCharge: Int?,
    @SerializedName("creationDate")
    val creationDate: Long?,
    @SerializedName("expirationDate")
    val expirationDate: Long?,
    @SerializedName("trackingCode")
    val trackingCode: String?,
    @SerializedName("payExpirationDate")
    val payExpirationDate: String?,
    @SerializedName("termType")
    var termType: Int?,
    @SerializedName("cellNumber")
    val cellNumber: String?,
    @SerializedName("firebaseTag")
    val firebaseTag: String?,
    @SerializedName("hintDto")
    var warning: HintDtoRemote?,
    @SerializedName("remarkDto")
    var alarmBox: RemarkDtoRemote?
)

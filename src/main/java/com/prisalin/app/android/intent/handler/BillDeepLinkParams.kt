/*
 * Holds the values a bill deep link carries, decoded from JSON through Gson's SerializedName keys;
 * every field is nullable, so readers must handle keys missing from the payload.
 */
package com.prisalin.app.android.intent.handler

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.bill.mobile.RemarkDtoRemote
import com.prisalin.app.android.datanetwork.model.bill.mobile.HintDtoRemote

/**
 * JSON keys hintDto and remarkDto fill warning and alarmBox, the only var properties, so these two
 * can be reassigned after decoding.
 */
data class BillDeepLinkParams(
    @SerializedName(value = "payId") val payId: String?,
    @SerializedName(value = "billId") val billId: String?,
    @SerializedName(value = "name") val name: String?,
    @SerializedName(value = "imageId") val imageId: String?,
    @SerializedName(value = "colorRange") val colorRange: List<Int>?,
    @SerializedName(value = "amount") val amount: Int?,
    @SerializedName(value = "payExpirationDate") val payExpirationDate: String?,
    @SerializedName(value = "type") val type: Int?,
    @SerializedName(value = "firebaseTag") val firebaseTag: String?,
    @SerializedName(value = "hintDto") var warning: HintDtoRemote?,
    @SerializedName(value = "remarkDto") var alarmBox: RemarkDtoRemote?
)

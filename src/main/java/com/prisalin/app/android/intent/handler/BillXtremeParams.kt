/*
 * Holds bill payment parameters that Gson maps from JSON keys named in SerializedName. All fields
 * are nullable, so a key missing from the JSON leaves its field null.
 */
package com.prisalin.app.android.intent.handler

import com.google.gson.annotations.SerializedName

data class BillXtremeParams(
    @SerializedName(value = "payId") val payId: String?,
    @SerializedName(value = "billId") val billId: String?,
    @SerializedName(value = "name") val name: String?,
    @SerializedName(value = "imageId") val imageId: String?,
    @SerializedName(value = "colorRange") val colorRange: List<Int?>?,
    @SerializedName(value = "amount") val amount: Int?,
    @SerializedName(value = "payExpirationDate") val payExpirationDate: String?,
    @SerializedName(value = "type") val type: Int?,
    @SerializedName(value = "firebaseTag") val firebaseTag: String?
)

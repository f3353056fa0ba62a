/*
 * Holds top-up parameters that Gson maps from the JSON keys named in SerializedName, including a
 * nested ChargePackage object. A key missing from the JSON leaves its nullable field null.
 */
package com.prisalin.app.android.intent.handler

import com.google.gson.annotations.SerializedName

data class TopupXtremeParams(
    @SerializedName(value = "chargePackage") val chargePackage: ChargePackage?,
    @SerializedName(value = "chargeType") val chargeType: Int?,
    @SerializedName(value = "chargeTypeDesc") val chargeTypeDesc: String?,
    @SerializedName(value = "color") val color: List<Int?>?,
    @SerializedName(value = "imageId") val imageId: String?,
    @SerializedName(value = "operatorId") val operatorId: Int?,
    @SerializedName(value = "targetedCellNumber") val targetedCellNumber: String?,
    @SerializedName(value = "firebaseTag") val firebaseTag: String?
)

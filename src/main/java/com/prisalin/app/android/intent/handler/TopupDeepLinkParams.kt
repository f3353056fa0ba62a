/*
 * Carries the fields of a top-up deep link, which Gson fills from JSON keys that match each
 * property name.
 */
package com.prisalin.app.android.intent.handler

import com.google.gson.annotations.SerializedName

/**
 * operatorType and shouldRequestShortCut are the only non-null types here. The simType default of
 * 2 applies only when Kotlin calls the constructor. With no no-arg constructor, Gson by default
 * builds instances without running it.
 */
data class TopupDeepLinkParams(
    @SerializedName("chargePackage")
    val chargePackage: ChargePackage?,
    @SerializedName("chargeType")
    val chargeType: Int?,
    @SerializedName("chargeTypeDesc")
    val chargeTypeDesc: String?,
    @SerializedName("color")
    val color: List<Int>?,
    @SerializedName("imageId")
    var imageId: String?,
    @SerializedName("operatorId")
    val operatorId: Int?,
    @SerializedName("targetedCellNumber")
    val targetedCellNumber: String?,
    @SerializedName("firebaseTag")
    val firebaseTag: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("operatorName")
    val operatorName: String?,
    @SerializedName("operatorType")
    val operatorType: String,
    @SerializedName("description")
    val description: String?,
    @SerializedName("simType")
    val simType: Int = 2,
    @SerializedName("shouldRequestShortCut")
    val shouldRequestShortCut: Boolean
)

package com.prisalin.app.android.intent.handler

import com.google.gson.annotations.SerializedName as ParamName

/**
 * Unlike the other fields, operatorType and shouldRequestShortCut are non-null with no default, so
 * every construction must supply them. simType is 2 when a Kotlin caller omits it.
 */
data class TopupDeepLinkParams(
    @ParamName("chargePackage")
    val chargePackage: ChargePackage?,
    @ParamName("chargeType")
    val chargeType: Int?,
    @ParamName("chargeTypeDesc")
    val chargeTypeDesc: String?,
    @ParamName("color")
    val color: List<Int>?,
    @ParamName("imageId")
    var imageId: String?,
    @ParamName("operatorId")
    val operatorId: Int?,
    @ParamName("targetedCellNumber")
    val targetedCellNumber: String?,
    @ParamName("firebaseTag")
    val firebaseTag: String?,
    @ParamName("name")
    val name: String?,
    @ParamName("operatorName")
    val operatorName: String?,
    @ParamName("operatorType")
    val operatorType: String,
    @ParamName("description")
    val description: String?,
    @ParamName("simType")
    val simType: Int = 2,
    @ParamName("shouldRequestShortCut")
    val shouldRequestShortCut: Boolean
)

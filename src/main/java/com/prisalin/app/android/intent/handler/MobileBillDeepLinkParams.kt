package com.prisalin.app.android.intent.handler

import com.google.gson.annotations.SerializedName as ParamName
import com.prisalin.app.android.datanetwork.model.bill.mobile.HintDtoRemote as HintDto
import com.prisalin.app.android.datanetwork.model.bill.mobile.RemarkDtoRemote as RemarkDto

data class MobileBillDeepLinkParams(
    @ParamName("billId")
    val billId: String?,
    @ParamName("payId")
    val payId: String?,
    @ParamName("name")
    val name: String?,
    @ParamName("colorRange")
    val colorRange: List<Int>?,
    @ParamName("amount")
    val amount: Int?,
    @ParamName("type")
    val type: Int?,
    @ParamName("imageId")
    val imageId: String?,
    @ParamName("feeCharge")
    val feeCharge: Int?,
    @ParamName("creationDate")
    val creationDate: Long?,
    @ParamName("expirationDate")
    val expirationDate: Long?,
    @ParamName("trackingCode")
    val trackingCode: String?,
    @ParamName("payExpirationDate")
    val payExpirationDate: String?,
    @ParamName("termType")
    var termType: Int?,
    @ParamName("cellNumber")
    val cellNumber: String?,
    @ParamName("firebaseTag")
    val firebaseTag: String?,
    @ParamName("hintDto")
    var warning: HintDto?,
    @ParamName("remarkDto")
    var alarmBox: RemarkDto?
)

package com.prisalin.app.android.intent.handler

import com.google.gson.annotations.SerializedName as JsonKey
import com.prisalin.app.android.datanetwork.model.bill.mobile.RemarkDtoRemote as FragmentTransactionsDetailBinding
import com.prisalin.app.android.datanetwork.model.bill.mobile.HintDtoRemote as HintDto

/**
 * Properties warning and alarmBox map from JSON keys hintDto and remarkDto. Renaming the
 * properties keeps the mapping, but changing the key strings breaks it.
 */
data class BillDeepLinkParams(
    @JsonKey(value = "payId") val payId: String?,
    @JsonKey(value = "billId") val billId: String?,
    @JsonKey(value = "name") val name: String?,
    @JsonKey(value = "imageId") val imageId: String?,
    @JsonKey(value = "colorRange") val colorRange: List<Int>?,
    @JsonKey(value = "amount") val amount: Int?,
    @JsonKey(value = "payExpirationDate") val payExpirationDate: String?,
    @JsonKey(value = "type") val type: Int?,
    @JsonKey(value = "firebaseTag") val firebaseTag: String?,
    @JsonKey(value = "hintDto") var warning: HintDto?,
    @JsonKey(value = "remarkDto") var alarmBox: FragmentTransactionsDetailBinding?
)

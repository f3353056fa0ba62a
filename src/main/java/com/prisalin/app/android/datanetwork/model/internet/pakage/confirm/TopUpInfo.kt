/*
 * Models the record used as the topUpInfo field of ResponseCreateInternetPackage. It holds a
 * target cell number, an operator id, codes, descriptions, integer status and type values, two
 * Long date fields, and nested InternetPackage and ChargePackage objects.
 */
package com.prisalin.app.android.datanetwork.model.internet.pakage.confirm

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.internet.pakage.list.InternetPackage
import com.prisalin.app.android.datanetwork.model.topUp.ChargePackage

/**
 * Each SerializedName value repeats its property name, which keeps the JSON keys fixed even if a
 * property is renamed. Every property defaults to null, so a partial reply still deserializes.
 */
data class TopUpInfo(
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("ownerSide")
    var ownerSide: Int? = null,
    @SerializedName("chargeType")
    var chargeType: String? = null,
    @SerializedName("internetPackage")
    var internetPackage: InternetPackage? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("trackingCode")
    var trackingCode: String? = null,
    @SerializedName("creationDate")
    var creationDate: Long? = null,
    @SerializedName("type")
    var type: Int? = null,
    @SerializedName("targetedCellNumber")
    var targetedCellNumber: String? = null,
    @SerializedName("topUpDescription")
    var topUpDescription: String? = null,
    @SerializedName("productCode")
    var productCode: String? = null,
    @SerializedName("feeCharge")
    var feeCharge: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("operatorId")
    var operatorId: Int? = null,
    @SerializedName("chargePackage")
    var chargePackage: ChargePackage? = null,
    @SerializedName("expirationDate")
    var expirationDate: Long? = null,
    @SerializedName("status")
    var status: Int? = null
)

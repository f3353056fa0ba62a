/*
 * Holds one top-up record as Gson decodes it from JSON. Every property is nullable and defaults to
 * null, so keys missing from the JSON leave their properties null.
 */
package com.prisalin.app.android.datanetwork.model.topUp

import com.google.gson.annotations.SerializedName

/**
 * The creationDate and expirationDate values are read as plain JSON numbers into Longs. The
 * internetPackage property is typed Any, so it gets whatever generic value Gson builds, such as a
 * map, list, string or double, and callers must check its type before use.
 */
data class TopUpInfo(
        @SerializedName("topUpName")
        var topUpName: String? = null,
        @SerializedName("imageId")
        var imageId: String? = null,
        @SerializedName("chargeType")
        var chargeType: String? = null,
        @SerializedName("internetPackage")
        var internetPackage: Any? = null,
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
        @SerializedName("productCode")
        var productCode: String? = null,
        @SerializedName("feeCharge")
        var feeCharge: Int? = null,
        @SerializedName("operatorId")
        var operatorId: Int? = null,
        @SerializedName("chargePackage")
        var chargePackage: ChargePackage? = null,
        @SerializedName("expirationDate")
        var expirationDate: Long? = null
)

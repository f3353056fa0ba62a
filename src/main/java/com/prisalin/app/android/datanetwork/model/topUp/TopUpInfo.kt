package com.prisalin.app.android.datanetwork.model.topUp

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is a nullable var defaulting to null, so any may be absent. internetPackage is typed
 * Any?, so readers must check its runtime type before use.
 */
data class TopUpInfo(
        @b_2("topUpName")
        var topUpName: String? = null,
        @b_2("imageId")
        var imageId: String? = null,
        @b_2("chargeType")
        var chargeType: String? = null,
        @b_2("internetPackage")
        var internetPackage: Any? = null,
        @b_2("description")
        var description: String? = null,
        @b_2("trackingCode")
        var trackingCode: String? = null,
        @b_2("creationDate")
        var creationDate: Long? = null,
        @b_2("type")
        var type: Int? = null,
        @b_2("targetedCellNumber")
        var targetedCellNumber: String? = null,
        @b_2("productCode")
        var productCode: String? = null,
        @b_2("feeCharge")
        var feeCharge: Int? = null,
        @b_2("operatorId")
        var operatorId: Int? = null,
        @b_2("chargePackage")
        var chargePackage: ChargePackage? = null,
        @b_2("expirationDate")
        var expirationDate: Long? = null
)

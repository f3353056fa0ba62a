package com.prisalin.app.android.datanetwork.model.topUp

import com.google.gson.annotations.SerializedName as b_2

/**
 * All fields are var and default to null, so a body can be filled in stepwise.
 */
data class RequestBodyTopUp(
        @b_2("chargeType")
        var chargeType: Int? = null,
        @b_2("chargePackage")
        var chargePackage: ChargePackage? = null,
        @b_2("operatorId")
        var operatorId: Int? = null,
        @b_2("targetedCellNumber")
        var targetedCellNumber: String? = null,
        @b_2("cellNumberType")
        var cellNumberType: Int? = null
)

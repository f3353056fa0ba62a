/*
 * Request body for a top-up, nesting a ChargePackage for the amount alongside integer codes and
 * the target cell number.
 */
package com.prisalin.app.android.datanetwork.model.topUp

import com.google.gson.annotations.SerializedName

/**
 * All five fields are nullable var properties defaulting to null and may be set after
 * construction.
 */
data class RequestBodyTopUp(
        @SerializedName("chargeType")
        var chargeType: Int? = null,
        @SerializedName("chargePackage")
        var chargePackage: ChargePackage? = null,
        @SerializedName("operatorId")
        var operatorId: Int? = null,
        @SerializedName("targetedCellNumber")
        var targetedCellNumber: String? = null,
        @SerializedName("cellNumberType")
        var cellNumberType: Int? = null
)

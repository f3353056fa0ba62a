package com.prisalin.remote.model.carDebtInfo

import com.google.gson.annotations.SerializedName as JsonName

/**
 * barcode is val, so it is fixed at construction; plateId and plateNo stay mutable.
 */
data class RequestCarDebtInfoUpsertPlateRemote(
     @JsonName("plateId") var plateId: String? = null,
     @JsonName("plateNo") var plateNo: String? = null,
     @JsonName("barcode") val barcode: String? = null
)

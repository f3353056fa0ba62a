/*
 * Request body for upserting a plate, serialized by Gson under the keys plateId, plateNo and
 * barcode.
 */
package com.prisalin.remote.model.carDebtInfo

import com.google.gson.annotations.SerializedName

data class RequestCarDebtInfoUpsertPlateRemote(
     @SerializedName("plateId") var plateId: String? = null,
     @SerializedName("plateNo") var plateNo: String? = null,
     @SerializedName("barcode") val barcode: String? = null
)

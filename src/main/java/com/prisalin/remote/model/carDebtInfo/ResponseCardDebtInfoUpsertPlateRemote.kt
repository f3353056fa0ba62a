/*
 * Gson-mapped reply carrying one plate, which is null when the JSON omits it.
 */
package com.prisalin.remote.model.carDebtInfo

import com.google.gson.annotations.SerializedName

data class ResponseCardDebtInfoUpsertPlateRemote(
    @SerializedName("plate")
        var plate: PlatesRemote? = null
)

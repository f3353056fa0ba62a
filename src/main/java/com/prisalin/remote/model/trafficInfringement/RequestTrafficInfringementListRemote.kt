package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName as b_2

/**
 * barcode is a var, so equals and hashCode change after reassignment.
 */
data class RequestTrafficInfringementListRemote(
        @b_2("barcode")
        var barcode: String? = null)

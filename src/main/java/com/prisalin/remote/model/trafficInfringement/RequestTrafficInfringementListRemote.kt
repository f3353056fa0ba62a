/*
 * Gson request body that holds one optional barcode string.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

data class RequestTrafficInfringementListRemote(
        @SerializedName("barcode")
        var barcode: String? = null)

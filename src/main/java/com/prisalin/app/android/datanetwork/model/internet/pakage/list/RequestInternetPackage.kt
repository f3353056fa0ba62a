/*
 * Gson model pairing a cell number with an integer code for its type.
 */
package com.prisalin.app.android.datanetwork.model.internet.pakage.list

import com.google.gson.annotations.SerializedName

data class RequestInternetPackage(
   @SerializedName("cellNumberType") var cellNumberType: Int? = null,
   @SerializedName("cellNumber") var cellNumber: String? = null
)

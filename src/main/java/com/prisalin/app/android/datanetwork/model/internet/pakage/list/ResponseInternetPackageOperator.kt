/*
 * Gson model pairing a result with the root list of bundle categories.
 */
package com.prisalin.app.android.datanetwork.model.internet.pakage.list

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

/**
 * Categories start as an empty list when the key is absent.
 */
data class ResponseInternetPackageOperator(
   @SerializedName("result") var result: Result? = null,
   @SerializedName("bundleCategories") var bundleCategories: List<BundleCategory> = listOf()
)

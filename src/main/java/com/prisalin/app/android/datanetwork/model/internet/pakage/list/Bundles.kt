/*
 * Gson model grouping internet packages under a type string, the level above each package.
 */
package com.prisalin.app.android.datanetwork.model.internet.pakage.list

import com.google.gson.annotations.SerializedName

data class Bundles(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("internetPackages")
    var internetPackages: List<InternetPackage?>? = null
)

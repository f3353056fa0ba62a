/*
 * Gson model for one titled category, the top level holding bundle sections.
 */
package com.prisalin.app.android.datanetwork.model.internet.pakage.list

import com.google.gson.annotations.SerializedName

data class BundleCategory(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("bundleSections")
    var bundleSections: List<BundleSection?>? = emptyList()
)

/*
 * Gson model for a titled section sitting between a category and its bundles.
 */
package com.prisalin.app.android.datanetwork.model.internet.pakage.list

import com.google.gson.annotations.SerializedName

data class BundleSection(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("bundles")
    var bundles: List<Bundles?>? = null
)

/*
 * Gson model for one internet package, the leaf of the category, section and bundle tree.
 */
package com.prisalin.app.android.datanetwork.model.internet.pakage.list

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so callers must handle absent values.
 */
data class InternetPackage(
    @SerializedName("bundleId")
    var bundleId: String? = null,
    @SerializedName("amount")
    var amount: Int? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("duration")
    var duration: Int? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("needApproval")
    var needApproval: Boolean? = null,
    @SerializedName("approvalMessage")
    var approvalMessage: String? = null
)

/*
 * Gson-mapped item holding an imageId and left and right string values, all nullable.
 */
package com.prisalin.app.android.datanetwork.model.topUp

import com.google.gson.annotations.SerializedName

/**
 * As a plain class, not a data class, instances compare by identity.
 */
class TopUpInfoAmazingPackageRemote(
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("leftValue")
    var leftValue: String? = null,
    @SerializedName("rightValue")
    var rightValue: String? = null
)

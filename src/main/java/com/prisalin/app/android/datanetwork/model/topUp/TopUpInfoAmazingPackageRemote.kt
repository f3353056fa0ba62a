package com.prisalin.app.android.datanetwork.model.topUp

import com.google.gson.annotations.SerializedName as b_2

/**
 * Not a data class, so instances compare by reference, not by field values.
 */
class TopUpInfoAmazingPackageRemote(
    @b_2("imageId")
    var imageId: String? = null,
    @b_2("leftValue")
    var leftValue: String? = null,
    @b_2("rightValue")
    var rightValue: String? = null
)

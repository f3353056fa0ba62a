/*
 * Describes a JSON object holding a target cell number, an operator id and an InternetPackage,
 * mapped by Gson through explicit keys.
 */
package com.prisalin.app.android.datanetwork.model.internet.pakage.confirm

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.internet.pakage.list.InternetPackage

/**
 * Every property is a nullable var defaulting to null, so the no-argument form is valid and fields
 * can be set later.
 */
data class RequestCreateInternetPackage(
    @SerializedName("targetedCellNumber")
    var targetedCellNumber: String? = null,
    @SerializedName("operatorId")
    var operatorId: Int? = null,
    @SerializedName("internetPackage")
    var internetPackage: InternetPackage? = null
)

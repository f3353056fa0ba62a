/*
 * Top-level QR detection response: Gson fills the nested detail object, an integer feature code
 * and the shared Result status.
 */
package com.prisalin.app.android.datanetwork.model.qr

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

data class ResponseQrDetectRemote(
    @SerializedName("detail")
    var detail: ResponseQrDetectDetailRemote? = null,
    @SerializedName("featureName")
    var featureName: Int? = null,
    @SerializedName("result")
    var result: Result? = null
)

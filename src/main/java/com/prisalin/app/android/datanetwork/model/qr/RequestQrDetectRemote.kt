/*
 * Gson request body that pairs scanned QR content with an integer type code.
 */
package com.prisalin.app.android.datanetwork.model.qr

import com.google.gson.annotations.SerializedName

class RequestQrDetectRemote(
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("type")
    var type: Int? = null
)

/*
 * Gson-mapped detail block of a QR detection response, nested under "detail", holding a payload
 * and string identifiers for cell, terminal, institution, bill and pay.
 */
package com.prisalin.app.android.datanetwork.model.qr

import com.google.gson.annotations.SerializedName

data class ResponseQrDetectDetailRemote(
    @SerializedName("cellNumber")
    var cellNumber: String? = null,
    @SerializedName("payload")
    var payload: String? = null,
    @SerializedName("terminalId")
    var terminalId: String? = null,
    @SerializedName("institutionId")
    var institutionId: String? = null,
    @SerializedName("billId")
    var billId: String? = null,
    @SerializedName("payId")
    var payId: String? = null
)

/*
 * Gson-mapped response for one digital-sign document's detail, pairing the call result with the
 * nested document.
 */
package com.prisalin.remote.model.digitalSign

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

data class ResponseDetailDocumentDigitalSignRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("document")
    var document: ResponseDocumentDigitalSignRemote? = null
)

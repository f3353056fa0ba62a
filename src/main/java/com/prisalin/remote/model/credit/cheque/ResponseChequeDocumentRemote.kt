/*
 * Describes one document entry inside the cheque detail response, read by Gson from JSON.
 */
package com.prisalin.remote.model.credit.cheque

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable with null defaults, so callers must handle absent values.
 */
data class ResponseChequeDocumentRemote(
    @field:SerializedName("title")
    var title: String? = null,
    @field:SerializedName("tag")
    var tag: Int? = null,
    @field:SerializedName("option")
    var option: Int? = null,
    @field:SerializedName("imageId")
    var imageId: String? = null,
    @field:SerializedName("docId")
    var docId: String? = null,
    @field:SerializedName("description")
    var description: String? = null,
    @field:SerializedName("status")
    var status: Int? = null
)

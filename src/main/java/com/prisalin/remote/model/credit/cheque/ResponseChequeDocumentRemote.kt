package com.prisalin.remote.model.credit.cheque

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so any document entry may lack any value.
 */
data class ResponseChequeDocumentRemote(
    @field:b_2("title")
    var title: String? = null,
    @field:b_2("tag")
    var tag: Int? = null,
    @field:b_2("option")
    var option: Int? = null,
    @field:b_2("imageId")
    var imageId: String? = null,
    @field:b_2("docId")
    var docId: String? = null,
    @field:b_2("description")
    var description: String? = null,
    @field:b_2("status")
    var status: Int? = null
)

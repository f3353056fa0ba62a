/*
 * Holds one document entry of a cheque detail response, read by Gson from the annotated JSON keys.
 */
package com.prisalin.app.android.datanetwork.model.credit.cheque.detail

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so keys missing from the JSON stay null.
 */
data class DocumentDto(

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("tag")
    var tag: Int? = null,

    @SerializedName("option")
    var option: Int? = null,

    @SerializedName("imageId")
    var imageId: String? = null,

    @SerializedName("docId")
    var docId: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("status")
    var status: Int? = null
)

package com.prisalin.app.android.datanetwork.model.credit.cheque.detail

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so any value, including tag, option and status, may be absent.
 */
data class DocumentDto(

    @b_2("title")
    var title: String? = null,

    @b_2("tag")
    var tag: Int? = null,

    @b_2("option")
    var option: Int? = null,

    @b_2("imageId")
    var imageId: String? = null,

    @b_2("docId")
    var docId: String? = null,

    @b_2("description")
    var description: String? = null,

    @b_2("status")
    var status: Int? = null
)

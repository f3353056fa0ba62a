/*
 * Gson model for one credit document upload reply: the result plus the imageId string it returns.
 */
package com.prisalin.app.android.datanetwork.model.credit.upload

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseCreditUploadDoc(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("imageId")
    var imageId: String? = null
)

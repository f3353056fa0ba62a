/*
 * Gson model for the reply to submitting uploaded credit documents, holding only a result.
 */
package com.prisalin.app.android.datanetwork.model.credit.upload

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseSubmitCreditUploadDoc(
    @SerializedName("result")
    var result: Result? = null
)

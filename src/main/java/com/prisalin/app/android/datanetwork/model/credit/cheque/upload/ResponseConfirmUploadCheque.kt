/*
 * Carries the upload-confirmation reply as one nullable Result read from the JSON result key.
 */
package com.prisalin.app.android.datanetwork.model.credit.cheque.upload

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseConfirmUploadCheque(
        @SerializedName(value = "result") var result: Result? = null
)

/*
 * Carries the reply to a cheque-detail save as one nullable Result read from the JSON result key.
 */
package com.prisalin.app.android.datanetwork.model.credit.cheque.detail.save

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseSaveChequeDetail(
        @SerializedName("result") var result: Result? = null
)

/*
 * Request body for confirming a cheque upload, carrying only a nullable integer type.
 */
package com.prisalin.app.android.datanetwork.model.credit.cheque.upload

import com.google.gson.annotations.SerializedName

data class RequestConfirmUploadCheque(
        @SerializedName(value = "type") var type: Int? = null
)

/*
 * Gson-mapped message body with a title, description and image id, each staying null when the JSON
 * omits it.
 */
package com.prisalin.remote.model.credit.installment

import com.google.gson.annotations.SerializedName

data class ResponseInstallmentBodyMessage(
    @SerializedName("title") var title: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("imageId") var imageId: String? = null
)

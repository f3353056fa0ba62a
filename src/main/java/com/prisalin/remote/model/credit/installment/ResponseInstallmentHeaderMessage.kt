/*
 * Gson model for a header message holding a title, description and image id, each left null when
 * its key is absent.
 */
package com.prisalin.remote.model.credit.installment

import com.google.gson.annotations.SerializedName

data class ResponseInstallmentHeaderMessage(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("imageId")
    var imageId: String? = null
)

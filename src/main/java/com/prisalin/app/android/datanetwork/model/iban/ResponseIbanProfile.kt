package com.prisalin.app.android.datanetwork.model.iban

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as JsonField

/**
 * Every field defaults to null, so Kotlin also generates a no-argument constructor. ownersInfo is
 * a list and may hold more than one owner.
 */
data class ResponseIbanProfile(@field:JsonField("result") var result: Result? = null,
                               @field:JsonField("ownersInfo") var ownersInfo: List<OwnersInfoItem>? = null,
                               @field:JsonField("bankCode") var bankCode: String? = null,
                               @field:JsonField("bankName") var bankName: String? = null,
                               @field:JsonField("imageId") var imageId: String? = null)

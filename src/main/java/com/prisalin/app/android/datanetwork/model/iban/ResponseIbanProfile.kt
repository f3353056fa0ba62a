/*
 * Models the JSON response of an IBAN profile lookup: a shared Result object, a list of owner
 * names, and the bank's code, name and image id. Every field is a nullable var that defaults to
 * null, so a missing key leaves it null.
 */
package com.prisalin.app.android.datanetwork.model.iban

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseIbanProfile(@field:SerializedName("result") var result: Result? = null,
                               @field:SerializedName("ownersInfo") var ownersInfo: List<OwnersInfoItem>? = null,
                               @field:SerializedName("bankCode") var bankCode: String? = null,
                               @field:SerializedName("bankName") var bankName: String? = null,
                               @field:SerializedName("imageId") var imageId: String? = null)

/*
 * Holds a Gson-read signing reply: a Result status and the signDate string, both null when absent.
 */
package com.prisalin.remote.model.digitalSign

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

data class ResponseSignDocumentDigitalSignRemote(
    @SerializedName("result") var result: Result? = null,
    @SerializedName("signDate") var signDate: String? = null
)

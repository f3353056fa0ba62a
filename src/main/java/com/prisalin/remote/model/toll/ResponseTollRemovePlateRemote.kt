/*
 * Wraps the remove-plate response, whose single field comes from the JSON key "result" and is null
 * when that key is absent.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

data class ResponseTollRemovePlateRemote(
    @SerializedName(value = "result")
    var result: ResponseTollRemovePlateResultRemote? = null
)

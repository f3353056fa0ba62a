/*
 * Maps the attach-debit-card response JSON to one nullable result object.
 */
package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseAttachDebitCardResponse(
    @SerializedName("result") var result: Result? = null
)

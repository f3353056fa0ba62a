/*
 * Gson model of one table option, pairing a description text with a type string.
 */
package com.prisalin.remote.model.credit.cheque

import com.google.gson.annotations.SerializedName

class ChequeGuideDataTableOptionsRemote(
    @SerializedName("description") var description: String? = null,
    @SerializedName("type") var type: String? = null
)

/*
 * Gson model of one user field: its name, whether it can be edited, a string value and an integer
 * option, all nullable.
 */
package com.prisalin.remote.model.credit.profile

import com.google.gson.annotations.SerializedName

data class ResponseCreditUserFieldRemote(

    @SerializedName("name")
    var name: String? = null,
    @SerializedName("editable")
    var editable: Boolean? = null,
    @SerializedName("value")
    var value: String? = null,
    @SerializedName("option")
    var option: Int? = null
)

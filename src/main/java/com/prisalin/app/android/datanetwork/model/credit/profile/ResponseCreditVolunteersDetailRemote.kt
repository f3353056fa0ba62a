/*
 * Gson model pairing a Result with a cell number and the same field list type the full credit
 * profile response carries.
 */
package com.prisalin.app.android.datanetwork.model.credit.profile

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseCreditVolunteersDetailRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("cellNumber")
    var cellNumber: String? = null,
    @SerializedName("fields")
    var fields: List<CreditVolunteersDetailFieldsRemote>? = null
)

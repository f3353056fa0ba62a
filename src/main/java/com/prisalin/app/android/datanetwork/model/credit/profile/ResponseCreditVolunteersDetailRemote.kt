package com.prisalin.app.android.datanetwork.model.credit.profile

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Holds only result, cellNumber and fields; each defaults to null.
 */
data class ResponseCreditVolunteersDetailRemote(
    @b_2("result")
    var result: Result? = null,
    @b_2("cellNumber")
    var cellNumber: String? = null,
    @b_2("fields")
    var fields: List<CreditVolunteersDetailFieldsRemote>? = null
)

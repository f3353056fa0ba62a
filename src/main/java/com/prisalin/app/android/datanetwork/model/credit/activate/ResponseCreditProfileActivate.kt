package com.prisalin.app.android.datanetwork.model.credit.activate

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields default to null, so an instance with nothing set is valid and readers must
 * null-check each one.
 */
data class ResponseCreditProfileActivate(
    @b_2("result") var result: Result? = null,
    @b_2("description") var description: String? = null
)

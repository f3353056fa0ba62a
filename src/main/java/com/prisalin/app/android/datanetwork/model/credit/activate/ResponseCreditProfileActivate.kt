/*
 * Gson-mapped reply to a credit profile activation call; either key may be absent, and it then
 * stays null.
 */
package com.prisalin.app.android.datanetwork.model.credit.activate

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseCreditProfileActivate(
    @SerializedName("result") var result: Result? = null,
    @SerializedName("description") var description: String? = null
)

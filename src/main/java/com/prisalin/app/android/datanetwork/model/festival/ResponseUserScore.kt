/*
 * Gson-mapped response holding a result, the user's integer balance and two description strings;
 * each field is nullable and stays null when its key is missing.
 */
package com.prisalin.app.android.datanetwork.model.festival

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

data class ResponseUserScore(

        @SerializedName("result")
        var result: Result? = null,

        @SerializedName("balance")
        var balance: Int? = null,

        @SerializedName("balanceDescription")
        var balanceDescription: String? = null,

        @SerializedName("generalDescription")
        var generalDescription: String? = null
)

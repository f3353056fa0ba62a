/*
 * Wraps the full operator list with a Result; the JSON key topUpOperators fills the operators
 * property.
 */
package com.prisalin.app.android.datanetwork.model.internet.pakage.phone

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseAllOperators (
        @SerializedName("result")
        var result: Result? = null,

        @SerializedName("topUpOperators")
        var operators: List<Operators> = emptyList()
)

/*
 * One numbered cheque-guide entry read by Gson: its index, name and value, plus an index colour
 * and a value background colour that stay raw strings and are not parsed here.
 */
package com.prisalin.remote.model.credit.cheque

import com.google.gson.annotations.SerializedName

class ChequeGuideItemRemote(
    @SerializedName("index") var index: Int? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("value") var value: String? = null,
    @SerializedName("indexColor") var indexColor: String? = null,
    @SerializedName("valueBackgroundColor") var valueBackgroundColor: String? = null
)

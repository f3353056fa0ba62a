/*
 * Gson fills bolds from the JSON key "keywords" and note from "note"; both may be null.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

data class PayDescription (

    @SerializedName("keywords")
    var bolds: List<String>?=null,

    @SerializedName("note")
    var note: String?=null

)

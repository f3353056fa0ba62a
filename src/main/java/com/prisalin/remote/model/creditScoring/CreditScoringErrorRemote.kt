/*
 * Gson model for a credit scoring error response, mapping each JSON key named in SerializedName to
 * a nullable, mutable property.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

/**
 * Every property defaults to null, so a key absent from the JSON leaves it null; flags such as
 * terminate and pictorial need a null check before use.
 */
data class CreditScoringErrorRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("firstDesc")
    var firstDesc: String? = null,
    @SerializedName("secondDesc")
    var secondDesc: String? = null,
    @SerializedName("buttonText")
    var buttonText: String? = null,
    @SerializedName("pictorial")
    var pictorial: Boolean? = null,
    @SerializedName("terminate")
    var terminate: Boolean? = null,
    @SerializedName("coloredWords")
    var coloredWords: List<String>? = null,
    @SerializedName("color")
    var color: Int? = null,
    @SerializedName("underlinedWords")
    var underlinedWords: List<String>? = null
)

/*
 * Describes one band by its min and max, a color and two description texts.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName

/**
 * riskDesc is filled from the JSON key riskDesk, since Gson matches the annotated name.
 */
data class Spectrum(
    @SerializedName("color")
    var color: Int? = null,
    @SerializedName("max")
    var max: Int? = null,
    @SerializedName("min")
    var min: Int? = null,
    @SerializedName("riskDesk")
    var riskDesc: String? = null,
    @SerializedName("scoreDesc")
    var scoreDesc: String? = null
)

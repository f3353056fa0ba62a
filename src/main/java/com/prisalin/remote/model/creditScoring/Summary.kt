/*
 * Groups a list of ScoreRemote entries, a total ScoreRemote, two score strings, an integer score
 * and a list of Spectrum bands for Gson decoding.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName

data class Summary(
    @SerializedName("scores")
    var scores: List<ScoreRemote>? = null,
    @SerializedName("totalScore")
    var totalScore: ScoreRemote? = null,
    @SerializedName("creditScore")
    var creditScore: String? = null,
    @SerializedName("icsScore")
    var icsScore: String? = null,
    @SerializedName("score")
    var score: Int? = null,
    @SerializedName("spectrum")
    var spectrum: List<Spectrum>? = null
)

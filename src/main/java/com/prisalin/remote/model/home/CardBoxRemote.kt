/*
 * Gson model for a card box; every field is nullable and defaults to null, so keys missing from
 * the JSON stay null.
 */
package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName

/**
 * Some properties differ from their JSON keys: imageId fills patternImageId, and leftLabel and
 * rightLabel fill the label fields, which share CardBoxLabelRemote with alias and mainValue.
 */
data class CardBoxRemote(
    @SerializedName("imageId")
    var patternImageId: String? = null,
    @SerializedName("logoImageId")
    var logoImageId: String? = null,
    @SerializedName("alias")
    var alias: CardBoxLabelRemote? = null,
    @SerializedName("mainValue")
    var mainValue: CardBoxLabelRemote? = null,
    @SerializedName("featureName")
    var featureName: Int? = null,
    @SerializedName("fireBaseEvent")
    var fireBaseEvent: String? = null,
    @SerializedName("insiderEvent")
    var insiderEvent: String? = null,
    @SerializedName("color")
    var color: List<String>? = null,
    @SerializedName("leftLabel")
    var leftLabelRemote: CardBoxLabelRemote? = null,
    @SerializedName("rightLabel")
    var rightLabelRemote: CardBoxLabelRemote? = null
)

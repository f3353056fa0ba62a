package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName as b_2

/**
 * All fields default to null, so any may be missing. The keys imageId, leftLabel and rightLabel
 * differ from their property names.
 */
data class CardBoxRemote(
    @b_2("imageId")
    var patternImageId: String? = null,
    @b_2("logoImageId")
    var logoImageId: String? = null,
    @b_2("alias")
    var alias: CardBoxLabelRemote? = null,
    @b_2("mainValue")
    var mainValue: CardBoxLabelRemote? = null,
    @b_2("featureName")
    var featureName: Int? = null,
    @b_2("fireBaseEvent")
    var fireBaseEvent: String? = null,
    @b_2("insiderEvent")
    var insiderEvent: String? = null,
    @b_2("color")
    var color: List<String>? = null,
    @b_2("leftLabel")
    var leftLabelRemote: CardBoxLabelRemote? = null,
    @b_2("rightLabel")
    var rightLabelRemote: CardBoxLabelRemote? = null
)

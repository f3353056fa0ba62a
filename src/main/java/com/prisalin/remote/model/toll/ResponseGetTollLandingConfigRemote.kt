package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName as b_2

/**
 * Colours arrive as Int values and images as String ids. Every field, including colorRange and
 * each of its entries, may be null, so readers need their own fallbacks.
 */
data class ResponseGetTollLandingConfigRemote(
    @b_2("bottomHintColor")
    var bottomHintColor: Int? = null,
    @b_2("bottomHintMessage")
    var bottomHintMessage: String? = null,
    @b_2("calenderImageId")
    var calenderImageId: String? = null,
    @b_2("clockImageColor")
    var clockImageColor: Int? = null,
    @b_2("clockImageId")
    var clockImageId: String? = null,
    @b_2("colorRange")
    var colorRange: List<Int?>? = null,
    @b_2("deselectedAllImageId")
    var deselectedAllImageId: String? = null,
    @b_2("imageId")
    var imageId: String? = null,
    @b_2("payHintMessage")
    var payHintMessage: String? = null,
    @b_2("payTitle")
    var payTitle: String? = null,
    @b_2("selectAllImageId")
    var selectAllImageId: String? = null,
    @b_2("sortImageId")
    var sortImageId: String? = null,
    @b_2("titleHintColor")
    var titleHintColor: Int? = null,
    @b_2("titleHintMessage")
    var titleHintMessage: String? = null
)

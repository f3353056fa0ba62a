/*
 * Carries configuration read from JSON by Gson under the SerializedName keys: hint messages with
 * their integer colors, several image identifier strings, pay texts and a list of colors.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves its field
 * null; colorRange may itself hold null entries.
 */
data class ResponseGetTollLandingConfigRemote(
    @SerializedName("bottomHintColor")
    var bottomHintColor: Int? = null,
    @SerializedName("bottomHintMessage")
    var bottomHintMessage: String? = null,
    @SerializedName("calenderImageId")
    var calenderImageId: String? = null,
    @SerializedName("clockImageColor")
    var clockImageColor: Int? = null,
    @SerializedName("clockImageId")
    var clockImageId: String? = null,
    @SerializedName("colorRange")
    var colorRange: List<Int?>? = null,
    @SerializedName("deselectedAllImageId")
    var deselectedAllImageId: String? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("payHintMessage")
    var payHintMessage: String? = null,
    @SerializedName("payTitle")
    var payTitle: String? = null,
    @SerializedName("selectAllImageId")
    var selectAllImageId: String? = null,
    @SerializedName("sortImageId")
    var sortImageId: String? = null,
    @SerializedName("titleHintColor")
    var titleHintColor: Int? = null,
    @SerializedName("titleHintMessage")
    var titleHintMessage: String? = null
)

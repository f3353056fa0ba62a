/*
 * Maps a card box label's image id, text and three color strings from same-named JSON keys through
 * Gson.
 */
package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName

/**
 * An absent key leaves its field null.
 */
data class CardBoxLabelRemote(
    @SerializedName("imageId")
    var imageId: String? = null,

    @SerializedName("value")
    var value: String? = null,

    @SerializedName("textColor")
    var textColor: String? = null,

    @SerializedName("backgroundColor")
    var backgroundColor: String? = null,

    @SerializedName("borderColor")
    var borderColor: String? = null
)

/*
 * Gson-mapped confirmation message with title, message text, integer color, keyword list and icon
 * id.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName

/**
 * The property iconId is read from the JSON key icon, not from iconId.
 */
data class CreditScoringConfirmationMessageRemote(

    @SerializedName("color")
    var color: Int? = null,
    @SerializedName("keywords")
    var keywords: List<String>? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("icon")
    var iconId: String? = null

)

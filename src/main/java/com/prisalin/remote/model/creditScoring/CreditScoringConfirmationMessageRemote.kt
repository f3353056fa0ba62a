package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName as b_2

/**
 * The annotation key for iconId is "icon", so renaming the property does not change that key.
 */
data class CreditScoringConfirmationMessageRemote(

    @b_2("color")
    var color: Int? = null,
    @b_2("keywords")
    var keywords: List<String>? = null,
    @b_2("message")
    var message: String? = null,
    @b_2("title")
    var title: String? = null,
    @b_2("icon")
    var iconId: String? = null

)

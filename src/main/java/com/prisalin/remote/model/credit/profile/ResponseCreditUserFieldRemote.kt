package com.prisalin.remote.model.credit.profile

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field may be null, so a missing editable differs from false.
 */
data class ResponseCreditUserFieldRemote(

    @b_2("name")
    var name: String? = null,
    @b_2("editable")
    var editable: Boolean? = null,
    @b_2("value")
    var value: String? = null,
    @b_2("option")
    var option: Int? = null
)

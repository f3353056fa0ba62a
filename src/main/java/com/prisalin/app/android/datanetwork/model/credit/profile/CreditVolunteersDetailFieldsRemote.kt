package com.prisalin.app.android.datanetwork.model.credit.profile

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * A missing "editable" stays null rather than false.
 */
data class CreditVolunteersDetailFieldsRemote(
    @JsonKey("name")
    var name: String? = null,
    @JsonKey("value")
    var value: String? = null,
    @JsonKey("editable")
    var editable: Boolean? = null
)

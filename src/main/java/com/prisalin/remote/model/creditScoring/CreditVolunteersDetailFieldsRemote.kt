/*
 * Gson model for one name/value detail entry; editable stays null, not false, when its key is
 * absent.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName

data class CreditVolunteersDetailFieldsRemote(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("value")
    var value: String? = null,
    @SerializedName("editable")
    var editable: Boolean? = null
)

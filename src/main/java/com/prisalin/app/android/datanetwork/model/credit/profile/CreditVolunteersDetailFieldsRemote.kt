/*
 * Gson model for one named profile field, holding its value as text and a nullable flag saying
 * whether it is editable.
 */
package com.prisalin.app.android.datanetwork.model.credit.profile

import com.google.gson.annotations.SerializedName

data class CreditVolunteersDetailFieldsRemote(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("value")
    var value: String? = null,
    @SerializedName("editable")
    var editable: Boolean? = null
)

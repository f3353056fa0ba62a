/*
 * Request body for credit pre-registration, mapped by Gson to the JSON keys named on each field.
 */
package com.prisalin.app.android.datanetwork.model.credit.registration

import com.google.gson.annotations.SerializedName

/**
 * birthDate is a nullable Long, while the other three fields are strings.
 */
data class RequestPreCreditRegistration(
    @SerializedName("nationalCode")
    var nationalCode: String? = null,
    @SerializedName("planId")
    var planId: String? = null,
    @SerializedName("groupId")
    var groupId: String? = null,
    @SerializedName("birthDate")
    var birthDate: Long? = null
)

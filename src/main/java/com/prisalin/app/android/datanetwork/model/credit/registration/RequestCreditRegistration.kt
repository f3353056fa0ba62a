/*
 * Request body for credit registration, in which Gson writes the Volunteer under the key
 * volunteer.
 */
package com.prisalin.app.android.datanetwork.model.credit.registration

import com.google.gson.annotations.SerializedName

data class RequestCreditRegistration(
    @SerializedName("volunteer")
    var volunteer: Volunteer? = null
)

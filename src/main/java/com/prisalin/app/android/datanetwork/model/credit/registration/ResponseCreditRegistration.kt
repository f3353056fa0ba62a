/*
 * Response to credit registration, holding a shared Result and the volunteersNumber value.
 */
package com.prisalin.app.android.datanetwork.model.credit.registration

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

/**
 * volunteersNumber is held as a nullable String, not as a number.
 */
data class ResponseCreditRegistration(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("volunteersNumber")
    var volunteersNumber: String? = null
)

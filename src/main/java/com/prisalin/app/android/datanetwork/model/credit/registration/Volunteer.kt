/*
 * Gson fills this record from JSON: an integer initiative, a list of bank codes, and four strings.
 */
package com.prisalin.app.android.datanetwork.model.credit.registration

import com.google.gson.annotations.SerializedName

/**
 * All properties default to null, so Kotlin also emits a no-argument constructor and absent keys
 * stay null.
 */
data class Volunteer(
        @SerializedName("initiative")
        var initiative: Int? = null,
        @SerializedName("bankCodes")
        var bankCodes: List<String>? = null,
        @SerializedName("organization")
        var organization: String? = null,
        @SerializedName("fullName")
        var fullName: String? = null,
        @SerializedName("email")
        var email: String? = null,
        @SerializedName("cellNumber")
        var cellNumber: String? = null)

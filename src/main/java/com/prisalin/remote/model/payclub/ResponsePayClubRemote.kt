/*
 * Carries one optional club landing URL string that Gson reads from JSON.
 */
package com.prisalin.remote.model.payclub

import com.google.gson.annotations.SerializedName

data class ResponsePayClubRemote(
    @SerializedName("clubLandingUrl")
    val clubLandingUrl: String? = null
)

/*
 * Holds a first and last name, serialized by Gson under the keys firstName and lastName.
 */
package com.prisalin.remote.model.digitalSign.verification

import com.google.gson.annotations.SerializedName

data class RequestEnglishNameRemote(
        @SerializedName("firstName") var firstName: String? = null,
        @SerializedName("lastName") var lastName: String? = null
)

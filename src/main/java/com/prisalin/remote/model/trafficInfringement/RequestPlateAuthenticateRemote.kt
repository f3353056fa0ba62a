package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field defaults to null, so a request may leave any of them out. nationalCode and otpCode
 * are Strings, so their digits, including leading zeros, are sent exactly as given.
 */
data class RequestPlateAuthenticateRemote(@JsonKey("cellNumber")
                                         val cellNumber: String? = null,
                                         @JsonKey("nationalCode")
                                         val nationalCode: String? = null,
                                         @JsonKey("vehicleType")
                                         val vehicleType: String? = null,
                                         @JsonKey("otpCode")
                                         val otpCode: String? = null)

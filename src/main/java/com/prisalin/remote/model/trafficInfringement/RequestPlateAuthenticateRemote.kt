/*
 * Request body holding a cell number, national code, vehicle type and OTP code, all strings sent
 * under their property names.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

/**
 * Each val defaults to null, so callers can set only some fields by name and leave the rest null.
 */
data class RequestPlateAuthenticateRemote(@SerializedName("cellNumber")
                                         val cellNumber: String? = null,
                                         @SerializedName("nationalCode")
                                         val nationalCode: String? = null,
                                         @SerializedName("vehicleType")
                                         val vehicleType: String? = null,
                                         @SerializedName("otpCode")
                                         val otpCode: String? = null)

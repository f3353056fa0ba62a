/*
 * Gson response for activation, carrying a result plus access and refresh tokens, the token type,
 * the lifetime, the user ID and a password flag.
 */
package com.prisalin.remote.model.activate

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

/**
 * The JSON key expireIn maps to the property expiresIn, and every field stays null when absent.
 */
data class ResponseActivationRemote(
  @SerializedName("result")
  var result: Result? = null,
  @SerializedName("accessToken")
  var accessToken: String? = null,
  @SerializedName("refreshToken")
  var refreshToken: String? = null,
  @SerializedName("tokenType")
  var tokenType: String? = null,
  @SerializedName("expireIn")
  var expiresIn: Int? = null,
  @SerializedName("userId")
  var userId: String? = null,
  @SerializedName("hasPassword")
  var hasPassword: Boolean? = null
)

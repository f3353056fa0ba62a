/*
 * Bundles C2C SDK parameters with session tokens and user id; the encryptor provider and timeout
 * default to null, and the card numbers default to empty strings.
 */
package com.prisalin.app.android.domain.model

import com.prisalin.sdk.c2c.DigipayC2cParams
import com.prisalin.sdk.c2c.HarimEncryptorProvider

data class DigipayC2CDomain(
  val c2cParams: DigipayC2cParams,
  val token: String,
  val refreshToken: String,
  val userId: String,
  val authorizationToken: String,
  val harimEncryptorProvider: HarimEncryptorProvider? = null,
  val cardNumber: String = "",
  val destCardNumber: String = "",
  val maxTimeOut: Long? = null
)

/*
 * Domain request carrying an optional password that defaults to null.
 */
package com.prisalin.app.android.domain.model.security.pin

data class RequestUpdatePinDomain(val password: String? = null)

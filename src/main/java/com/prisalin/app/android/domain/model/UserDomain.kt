/*
 * Wraps a single non-null user id token string.
 */
package com.prisalin.app.android.domain.model

data class UserDomain(
    val userIdToken: String
)

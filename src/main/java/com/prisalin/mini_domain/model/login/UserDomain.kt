/*
 * Wraps a single non-null user id token as the login user value.
 */
package com.prisalin.mini_domain.model.login

data class UserDomain(
    val userIdToken: String
)

/*
 * Holds the result of sending an SMS: a user id token and an autofill flag.
 */
package com.prisalin.mini_domain.model.login

data class ResponseSendSmsDomain(
    val userIdToken: String,
    val autofill: Boolean
)

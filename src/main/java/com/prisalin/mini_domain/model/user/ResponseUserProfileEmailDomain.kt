/*
 * Wraps a single mutable email address used by the user detail record.
 */
package com.prisalin.mini_domain.model.user

data class ResponseUserProfileEmailDomain(
    var email: String
)

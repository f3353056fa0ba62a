/*
 * Pairs a user token with an optional numeric id, and both are mutable.
 */
package com.prisalin.mini_domain.model.security

data class UserModelDomain(
    var id: Int? = null,
    var userIdToken: String
)

/*
 * Wraps a nullable ResponseUserDetail in a var, so it can be replaced after construction.
 */
package com.prisalin.mini_domain.model.user

data class ResponseGetUserProfileDomain(
    var userDetail: ResponseUserDetail?
)

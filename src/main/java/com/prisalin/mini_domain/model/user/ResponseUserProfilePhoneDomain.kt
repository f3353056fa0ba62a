/*
 * Holds a phone number and an integer status as mutable fields.
 */
package com.prisalin.mini_domain.model.user

data class ResponseUserProfilePhoneDomain(
    var number: String,
    var status: Int)

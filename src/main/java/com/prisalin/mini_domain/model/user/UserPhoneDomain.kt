/*
 * Holds a nullable phone number and status as a BaseDomain value.
 */
package com.prisalin.mini_domain.model.user

import base.BaseDomain

data class UserPhoneDomain(
    val number: String?,
    val status: Int?
) : BaseDomain

/*
 * Holds a phone number and its status code, both nullable.
 */
package com.prisalin.mini_domain.model.user

import com.prisalin.mini_domain.common.DomainModel

data class PhoneDomain(
    val number: String?,
    val status: Int?
): DomainModel

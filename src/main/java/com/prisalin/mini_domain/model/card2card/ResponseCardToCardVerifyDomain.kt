/*
 * Wraps an integer status and implements DomainModel, so it can be passed wherever that model type
 * is expected.
 */
package com.prisalin.mini_domain.model.card2card

import com.prisalin.mini_domain.common.DomainModel

data class ResponseCardToCardVerifyDomain(
    val status: Int
) : DomainModel

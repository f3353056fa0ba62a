/*
 * Bundles a PanDomainModel with an integer service type for one request.
 */
package com.prisalin.mini_domain.model.cardManagement

data class RequestAttachDebitCardDomain(
    val pan: PanDomainModel,
    val serviceType: Int
)

/*
 * Mutable holder for a plate owner's nullable name and user id.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class PlateOwnerDomain(
    var name: String?,
    var userId: String?
)

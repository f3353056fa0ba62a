/*
 * Has the same four nullable user fields as ResponsePlateAuthDomain, in a separate type.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class ResponseTrafficInfringementUserDomain(
    val cellNumber: String?,
    val name: String?,
    val nationalCode: String?,
    val userId: String?
)

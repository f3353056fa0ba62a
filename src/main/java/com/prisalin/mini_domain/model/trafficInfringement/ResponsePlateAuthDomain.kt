/*
 * Carries nullable cell number, name, national code and user id fields.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class ResponsePlateAuthDomain(
    val cellNumber: String?,
    val name: String?,
    val nationalCode: String?,
    val userId: String?
)

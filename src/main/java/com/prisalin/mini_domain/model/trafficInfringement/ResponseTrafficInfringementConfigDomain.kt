/*
 * Bundles landing config, plate detail list and user data into one non-null config.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class ResponseTrafficInfringementConfigDomain(
    val landingConfig: LandingConfigDomain,
    val plateDetails: List<PlateDetailDomain>,
    val user: ResponseTrafficInfringementUserDomain
)

/*
 * Holds the infringement config and plate list together, each wrapped separately in a Resource.
 */
package com.prisalin.mini_domain.model.trafficInfringement

import com.prisalin.mini_domain.model.Resource

data class ResponsePlateAndConfigTrafficInfringementDomain(
    val config: Resource<ResponseTrafficInfringementConfigDomain>,
    val plates: Resource<ResponseMainTrafficInfringementPlateListDomain>
)

/*
 * Pairs the config result and the plate-list result, each wrapped in its own Resource.
 */
package com.prisalin.mini_domain.model.carDebtInfo

import com.prisalin.mini_domain.model.Resource

data class ResponseMainCarDebtInfoConfigAndPlatesDomain(
    val config: Resource<ResponseMainCarDebtInfoConfigDomain>,
    val plates: Resource<ResponseMainCarDebtInfoPlateListDomain>
)

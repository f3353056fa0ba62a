/*
 * Wraps a list of plates as one value; the list may be empty.
 */
package com.prisalin.mini_domain.model.carDebtInfo

data class ResponseMainCarDebtInfoPlateListDomain(
    val plates: List<PlatesDomain>
)

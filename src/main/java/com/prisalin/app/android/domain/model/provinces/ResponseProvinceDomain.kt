/*
 * Pairs a ResultDomain with a provinces list; unlike its elements, it is not Serializable.
 */
package com.prisalin.app.android.domain.model.provinces

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseProvinceDomain(
    val result: ResultDomain,
    val provinces: List<ProvincesDomain>
)

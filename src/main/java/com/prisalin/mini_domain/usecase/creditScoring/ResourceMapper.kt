/*
 * Implements the androidx Function interface as an identity mapping, so it can be passed to
 * LiveData map where a Resource-to-Resource function is expected.
 */
package com.prisalin.mini_domain.usecase.creditScoring

import androidx.arch.core.util.Function
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.creditScoring.ResponseMainCreditScoringDomain

// Passes the resource through unchanged.
internal object ResourceMapper : Function<Resource<ResponseMainCreditScoringDomain>, Resource<ResponseMainCreditScoringDomain>> {
    override fun apply(input: Resource<ResponseMainCreditScoringDomain>): Resource<ResponseMainCreditScoringDomain> {
        return input
    }
}

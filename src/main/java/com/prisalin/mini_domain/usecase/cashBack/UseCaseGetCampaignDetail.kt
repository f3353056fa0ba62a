/*
 * Fetches cash-back campaign detail for an Int parameter from the repository and returns it as
 * LiveData of Resource, with each emitted value forwarded by an identity mapping.
 */
package com.prisalin.mini_domain.usecase.cashBack

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashBack.ResponseCashBackDetailDomain
import repository.CashBackRepository

class UseCaseGetCampaignDetail(private val repository: CashBackRepository) : UseCaseLiveData<Int, ResponseCashBackDetailDomain>() {
    override suspend fun invoke(parameter: Int): LiveData<Resource<ResponseCashBackDetailDomain>> {
        return repository.getCashBackDetail(parameter).map { resource -> passThrough(resource) }
    }

    /**
     * Returns its argument unchanged, so observers see each Resource exactly as the repository
     * emitted it.
     */
    private fun passThrough(resource: Resource<ResponseCashBackDetailDomain>): Resource<ResponseCashBackDetailDomain> {
        return resource
    }

}

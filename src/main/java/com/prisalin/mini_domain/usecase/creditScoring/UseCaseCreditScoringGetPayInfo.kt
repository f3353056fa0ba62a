/*
 * Looks up credit scoring payment info by tracking code. The request's trackingCode is the sole
 * value handed to the repository, and the LiveData of Resource it returns is wrapped by a
 * lifecycle map whose function returns each value as is.
 */
package com.prisalin.mini_domain.usecase.creditScoring

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.creditScoring.RequestCreditScoringGetPayInfo
import com.prisalin.mini_domain.model.creditScoring.ResponseCreditScoringGetPayInfoDomain
import repository.CreditScoringRepository

class UseCaseCreditScoringGetPayInfo(private val repository: CreditScoringRepository) :
    UseCaseLiveData<RequestCreditScoringGetPayInfo, ResponseCreditScoringGetPayInfoDomain>() {

    override suspend fun invoke(parameter: RequestCreditScoringGetPayInfo): LiveData<Resource<ResponseCreditScoringGetPayInfoDomain>> {
        return repository.getPayInfo(parameter.trackingCode).map { resource ->
            passThrough(resource)
        }
    }

    /**
     * Identity step: the mapped LiveData emits the same Resource objects.
     */
    private fun passThrough(resource: Resource<ResponseCreditScoringGetPayInfoDomain>): Resource<ResponseCreditScoringGetPayInfoDomain> {
        return resource
    }
}

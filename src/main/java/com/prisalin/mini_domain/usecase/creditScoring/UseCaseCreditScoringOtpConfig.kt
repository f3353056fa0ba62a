/*
 * Fetches the credit score inquiry OTP configuration through the repository and returns it as
 * LiveData of Resource; the Unit parameter carries nothing, and each emitted value goes through
 * passThrough untouched.
 */
package com.prisalin.mini_domain.usecase.creditScoring

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.creditScoring.ResponseCreditScoreInquiryConfigDomain
import repository.CreditScoringRepository

class UseCaseCreditScoringOtpConfig(private val repository: CreditScoringRepository) : UseCaseLiveData<Unit, ResponseCreditScoreInquiryConfigDomain>() {
    override suspend fun invoke(parameter: Unit): LiveData<Resource<ResponseCreditScoreInquiryConfigDomain>> {
        return repository.creditScoringOtpConfig().map { resource ->
            passThrough(resource)
        }
    }

    /**
     * Returning the same instance means the map adds no conversion between repository and caller.
     */
    private fun passThrough(resource: Resource<ResponseCreditScoreInquiryConfigDomain>): Resource<ResponseCreditScoreInquiryConfigDomain> {
        return resource
    }


}

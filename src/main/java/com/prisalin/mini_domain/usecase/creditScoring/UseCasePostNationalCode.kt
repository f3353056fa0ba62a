/*
 * Sends a national code string to the credit scoring repository and returns the resulting LiveData
 * of Resource, mapped through an identity function.
 */
package com.prisalin.mini_domain.usecase.creditScoring

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.creditScoring.ResponsePostNationalCodeDomain
import repository.CreditScoringRepository

class UseCasePostNationalCode(private val repository: CreditScoringRepository) : UseCaseLiveData<String, ResponsePostNationalCodeDomain>() {
    override suspend fun invoke(parameter: String): LiveData<Resource<ResponsePostNationalCodeDomain>> {
        // The string is passed on as given, with no trimming or format check in this use case.
        return repository.postNationalCode(parameter).map { resource ->
            passThrough(resource)
        }
    }

    private fun passThrough(resource: Resource<ResponsePostNationalCodeDomain>): Resource<ResponsePostNationalCodeDomain> {
        return resource
    }


}

/*
 * Loads the sledge line configuration for a request's uid, business id and voucher id, returning
 * the repository's LiveData of Resource without changing it.
 */
package com.prisalin.mini_domain.usecase.namakabroud

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.namakAbroud.RequestConfigDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseNamakAbroudSledgeDomain
import bv.UseCaseLiveData
import io.NamakAbroudRepository

class UseCaseSledge(private val repository: NamakAbroudRepository) : UseCaseLiveData<RequestConfigDomain, ResponseNamakAbroudSledgeDomain>() {

    override suspend fun invoke(domain: RequestConfigDomain): LiveData<Resource<ResponseNamakAbroudSledgeDomain>> =
            repository.getSledgeLinesConfig(domain.uid ?: "", domain.businessId, domain.voucherId).map {
                it
            }

}

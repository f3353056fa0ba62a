/*
 * Loads the telecabin line list for a request's uid, business id and voucher id, exposed as
 * LiveData of Resource whose list may be null.
 */
package com.prisalin.mini_domain.usecase.namakabroud

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.namakAbroud.RequestConfigDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseNamakAbroudTelecabinLineDomain
import bv.UseCaseLiveData
import io.NamakAbroudRepository

class UseCaseTelecabinLineConfig(private val repository: NamakAbroudRepository) : UseCaseLiveData<RequestConfigDomain, List<ResponseNamakAbroudTelecabinLineDomain>?>() {

    override suspend fun invoke(domain: RequestConfigDomain): LiveData<Resource<List<ResponseNamakAbroudTelecabinLineDomain>?>> =
            repository.getTelecabinLinesConfig(domain.uid ?: "", domain.businessId, domain.voucherId).map {
                it
            }

}

/*
 * Loads the infringement list for a given string, returning the repository's LiveData of Resource
 * values unchanged.
 */
package com.prisalin.mini_domain.usecase.trafficInfringement

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.trafficInfringement.ResponseTrafficInfringementListDomain

import app.domain.repository.trafficInfringement.TrafficInfringementRepository

class UseCaseGetTrafficInfringementList(private val repository: TrafficInfringementRepository) :
    UseCaseLiveData<String, ResponseTrafficInfringementListDomain>() {

    /**
     * The string is passed to the repository as is, and empty or blank values are not filtered
     * here.
     */
    override suspend fun execute(parameter: String): LiveData<Resource<ResponseTrafficInfringementListDomain>> =
        repository.getTrafficInfringementList(parameter).map {
            it
        }
}

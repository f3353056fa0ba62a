/*
 * Wraps the repository's configuration lookup as an input-free use case whose LiveData emits the
 * repository's Resource values untouched.
 */
package com.prisalin.mini_domain.usecase.trafficInfringement

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.trafficInfringement.ResponseTrafficInfringementConfigDomain

import app.domain.repository.trafficInfringement.TrafficInfringementRepository

class UseCaseGetTrafficInfringementConfig(
    private val repository: TrafficInfringementRepository
) : UseCaseLiveData<Unit, ResponseTrafficInfringementConfigDomain>() {

    /**
     * The Unit parameter is unused, and every execute call invokes getConfig again.
     */
    override suspend fun execute(parameter: Unit): LiveData<Resource<ResponseTrafficInfringementConfigDomain>> =
        repository.getConfig().map {
            // Values pass through as is.
            it
        }
}

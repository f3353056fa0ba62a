/*
 * Exposes the repository's recommendations as a use case that takes no input, passing each
 * Resource value through unchanged.
 */
package com.prisalin.mini_domain.usecase.trafficInfringement

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.trafficInfringement.ResponseTrafficInfringementGetRecommendationsDomain

import app.domain.repository.trafficInfringement.TrafficInfringementRepository

class UseCaseGetInfringementRecommendations(
    private val repository: TrafficInfringementRepository
) : UseCaseLiveData<Unit, ResponseTrafficInfringementGetRecommendationsDomain>() {

    /**
     * The Unit parameter is ignored because the repository call takes no arguments.
     */
    override suspend fun execute(parameter: Unit): LiveData<Resource<ResponseTrafficInfringementGetRecommendationsDomain>> =
        repository.getRecommendations().map {
            // Identity mapping: each emitted Resource is forwarded as is.
            it
        }
}

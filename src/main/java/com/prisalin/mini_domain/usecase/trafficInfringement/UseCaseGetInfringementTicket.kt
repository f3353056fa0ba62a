/*
 * Fetches a ticket by forwarding the request object to the repository and returning its LiveData
 * of Resource results, with each value unchanged.
 */
package com.prisalin.mini_domain.usecase.trafficInfringement

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.trafficInfringement.RequestTrafficInfringementGetTicket
import com.prisalin.mini_domain.model.trafficInfringement.ResponsetrafficInfringementgetTicketDomain

import app.domain.repository.trafficInfringement.TrafficInfringementRepository

class UseCaseGetInfringementTicket(
    private val repository: TrafficInfringementRepository
) : UseCaseLiveData<RequestTrafficInfringementGetTicket, ResponsetrafficInfringementgetTicketDomain>() {
    /**
     * The whole request parameter goes straight to getTicket, and no fields are checked or altered
     * here.
     */
    override suspend fun execute(parameter: RequestTrafficInfringementGetTicket): LiveData<Resource<ResponsetrafficInfringementgetTicketDomain>> =
        repository.getTicket(parameter).map {
            it
        }
}

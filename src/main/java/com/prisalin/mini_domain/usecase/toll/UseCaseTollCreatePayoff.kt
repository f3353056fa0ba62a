/*
 * Submits a toll payoff request to the repository and returns LiveData tracking the resulting
 * payoff Resource.
 */
package com.prisalin.mini_domain.usecase.toll

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.toll.TollPayoffRequest
import com.prisalin.mini_domain.toll.PayoffResult

import bv.UseCaseLiveData
import app.core.domain.repository.TollRepository

class UseCaseTollCreatePayoff constructor(private val repository: TollRepository) : UseCaseLiveData<TollPayoffRequest, PayoffResult>() {
    override suspend fun invoke(request: TollPayoffRequest): LiveData<Resource<PayoffResult>> {
        // The request is forwarded unmodified, and emitted values pass through PayoffResultMapper,
        // which returns each Resource as received.
        return repository.createPayoff(request).map(PayoffResultMapper::apply)
    }
}

/*
 * Fetches tolls for a request from the repository and exposes them as LiveData of Resource values.
 */
package com.prisalin.mini_domain.usecase.toll

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.toll.TollsRequest
import com.prisalin.mini_domain.toll.TollsResult

import bv.UseCaseLiveData
import app.core.domain.repository.TollRepository

class UseCaseGetTolls constructor(private val repository: TollRepository) : UseCaseLiveData<TollsRequest, TollsResult>() {
    /**
     * map wraps the repository LiveData, and each emitted Resource passes through the identity
     * mapper unchanged.
     */
    override suspend fun invoke(request: TollsRequest): LiveData<Resource<TollsResult>> =
        repository.getTolls(request).map(TollsResultMapper::apply)

}

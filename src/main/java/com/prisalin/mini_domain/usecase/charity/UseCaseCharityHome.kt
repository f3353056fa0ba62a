/*
 * Loads the charity home data one page at a time: the request's page and size go to the
 * repository, and its LiveData of Resource is returned with each value passed along unchanged.
 */
package com.prisalin.mini_domain.usecase.charity

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.charity.RequestCharityHomeDomain
import com.prisalin.mini_domain.model.charity.ResponseCharityHomeDomain
import cv.CharityRepository

class UseCaseCharityHome(private val repository: CharityRepository) : UseCaseLiveData<RequestCharityHomeDomain, ResponseCharityHomeDomain>() {
    override suspend fun invoke(parameter: RequestCharityHomeDomain): LiveData<Resource<ResponseCharityHomeDomain>> {
        // The request object is split into its page and size for the repository call.
        return repository.getHomeData(parameter.page, parameter.size).map { resource ->
            passThrough(resource)
        }
    }

    private fun passThrough(resource: Resource<ResponseCharityHomeDomain>): Resource<ResponseCharityHomeDomain> {
        return resource
    }
}

/*
 * Loads the plate list from the repository; the request is Unit because getPlates takes no
 * parameters.
 */
package com.prisalin.mini_domain.usecase.toll

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.toll.PlateItem

import bv.UseCaseLiveData
import app.core.domain.repository.TollRepository

class UseCasePlates constructor(private val repository: TollRepository) : UseCaseLiveData<Unit, List<PlateItem>>() {
    override suspend fun invoke(request: Unit): LiveData<Resource<List<PlateItem>>> {
        // The mapped LiveData re-emits each repository Resource as is.
        return repository.getPlates().map(PlatesResultMapper::apply)
    }
}

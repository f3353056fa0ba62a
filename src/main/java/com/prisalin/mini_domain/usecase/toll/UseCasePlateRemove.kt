/*
 * Removes a plate, identified by its string, through the repository and returns LiveData of the
 * outcome.
 */
package com.prisalin.mini_domain.usecase.toll

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.toll.PlateRemoveResult

import bv.UseCaseLiveData
import app.core.domain.repository.TollRepository

class UseCasePlateRemove constructor(private val repository: TollRepository) : UseCaseLiveData<String, PlateRemoveResult>() {
    override suspend fun invoke(plate: String): LiveData<Resource<PlateRemoveResult>> {
        // Values emitted by the repository LiveData reach observers as the same Resource objects.
        return repository.removePlate(plate).map(PlateRemoveResultMapper::apply)
    }
}

/*
 * Loads toll configuration from the repository, taking Unit since getTollConfig needs no input.
 */
package com.prisalin.mini_domain.usecase.toll

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.toll.TollConfig

import bv.UseCaseLiveData
import app.core.domain.repository.TollRepository

class UseCaseTollConfig constructor(private val repository: TollRepository) : UseCaseLiveData<Unit, TollConfig>() {
    override suspend fun invoke(request: Unit): LiveData<Resource<TollConfig>> {
        // map only derives a new LiveData; the identity mapper leaves every configuration Resource
        // untouched.
        return repository.getTollConfig().map(TollConfigResultMapper::apply)
    }
}

/*
 * Asks the repository for home data using a single string request and returns its LiveData of
 * Resource, whose payload may be null.
 */
package com.prisalin.mini_domain.usecase.namakabroud

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.namakAbroud.ResponseNamakAbroudHomeDomain
import bv.UseCaseLiveData
import io.NamakAbroudRepository

class UseCaseNamakAbroudHome(private val repository: NamakAbroudRepository) : UseCaseLiveData<String, ResponseNamakAbroudHomeDomain?>() {

    /**
     * The map hands each emitted value on unchanged, so observers see exactly what the repository
     * emits.
     */
    override suspend fun invoke(request: String): LiveData<Resource<ResponseNamakAbroudHomeDomain?>> =
            repository.getHomeData(request).map {
                it
            }

}

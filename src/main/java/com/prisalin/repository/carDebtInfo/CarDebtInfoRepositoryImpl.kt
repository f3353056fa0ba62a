/*
 * Wraps each of the four car-debt data source calls (plate list, plate upsert, config, plate
 * delete) in a cold Flow of Resource values. Each flow emits loading, runs the call on
 * Dispatchers.IO, then emits success; any upstream exception becomes one error emission via
 * errorHandler and ErrorInfoMapper. Nothing runs until collection, and the methods share only the
 * injected dependencies.
 */
package com.prisalin.repository.carDebtInfo

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.carDebtInfo.PlatesDomain
import com.prisalin.mini_domain.model.carDebtInfo.RequestCarDebtInfoUpsertPlateDomain
import com.prisalin.mini_domain.model.carDebtInfo.ResponseMainCarDebtInfoConfigDomain
import com.prisalin.mini_domain.model.carDebtInfo.ResponseMainCarDebtInfoPlateListDomain
import com.prisalin.remote.ErrorHandler
import cv.TransactionInfoAdapter
import i10.ErrorInfoMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import ry.CarDebtInfoDataSource
import yz.CarDebtInfoMapper

class CarDebtInfoRepositoryImpl(
    private val dataSource: CarDebtInfoDataSource,
    private val errorHandler: ErrorHandler,

    ) : TransactionInfoAdapter{
    /**
     * Collecting this flow twice calls the data source twice. Emissions are loading then success,
     * or loading then error if the call or the mapping throws.
     */
    override suspend fun getCarDebtInfoPlates(): Flow<Resource<ResponseMainCarDebtInfoPlateListDomain>> = flow {
        emit(Resource.loading(null))
        val result = dataSource.getCarDebtInfoPlates()
        emit(Resource.success(CarDebtInfoMapper.toPlateListDomain(result)))
    }.flowOn(Dispatchers.IO).catch {
        emit(
            Resource.error(ErrorInfoMapper.map(errorHandler.handle(it, true)), null)
        )
    }

    override suspend fun upsertPlate(domain: RequestCarDebtInfoUpsertPlateDomain): Flow<Resource<PlatesDomain>> = flow {
        emit(Resource.loading(null))
        val result = dataSource.upsertPlate(CarDebtInfoMapper.toUpsertRemote(domain))
        // A null plate in the response still gives SUCCESS, with null data rather than an error.
        emit(Resource<PlatesDomain>(Resource.Status.SUCCESS, result.plate?.let { CarDebtInfoMapper.toPlatesDomain(it) }, null))
    }.flowOn(Dispatchers.IO).catch {
        emit(
            Resource.error(ErrorInfoMapper.map(errorHandler.handle(it, true)), null)
        )
    }

    override suspend fun getCarDebtInfoConfig(): Flow<Resource<ResponseMainCarDebtInfoConfigDomain>> = flow {
        emit(Resource.loading(null))
        val result = dataSource.getCarDebtInfoConfig()
        emit(Resource.success(CarDebtInfoMapper.toConfigDomain(result)))
    }.flowOn(Dispatchers.IO).catch {
        emit(
            Resource.error(ErrorInfoMapper.map(errorHandler.handle(it, true)), null)
        )
    }

    override suspend fun deletePlate(plate: String): Flow<Resource<Any>> = flow {
        emit(Resource.loading(null))
        // The data source result passes through unmapped, which is why the type is Any.
        emit(Resource.success(dataSource.deletePlate(plate)))
    }.flowOn(Dispatchers.IO).catch {
        emit(
            Resource.error(ErrorInfoMapper.map(errorHandler.handle(it, true)), null)
        )
    }

}

/*
 * Reads and changes toll data (plates, debts, schedules, wallet balance, configuration and
 * pay-offs) through TollApi, and turns each remote response into a domain model with the mapper
 * objects. Results come back in three shapes: suspend functions that return one Resource, LiveData
 * builders, and cold Flows. The LiveData builders and Flows emit a loading Resource before the
 * outcome. Every failure path passes the Throwable through ErrorHandler.handle with the flag true
 * and then ErrorInfoMapper.map, and wraps the result in Resource.error with null data. The class
 * holds no state beyond its two injected collaborators, so its calls need no particular order.
 */
package com.prisalin.repository.toll

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import c10.RemovePlateMapper
import c10.TollConfigMapper
import c10.TollMapper
import c10.TollsMapper

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.ResponseConfirmPaymentDomain
import com.prisalin.mini_domain.model.toll.RequestAddPlateDomain
import com.prisalin.mini_domain.model.toll.RequestAddTollScheduleDomain
import com.prisalin.mini_domain.model.toll.RequestGetTollsDomain
import com.prisalin.mini_domain.model.toll.RequestTollCreateDomain
import com.prisalin.mini_domain.model.toll.ResponseAddTollScheduleDomain
import com.prisalin.mini_domain.model.toll.ResponseGetSchedulesDomain
import com.prisalin.mini_domain.model.toll.ResponseGetTollsDomain
import com.prisalin.mini_domain.model.toll.ResponsePlateItemDomain
import com.prisalin.mini_domain.model.toll.ResponseTollConfigDomain
import com.prisalin.mini_domain.model.toll.ResponseTollRemovePlateDomain
import com.prisalin.mini_domain.model.toll.ResponseWalletBalanceDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponseAddPlateTrafficInfringementDomain
import com.prisalin.remote.ErrorHandler
import com.prisalin.remote.model.toll.RequestTollCreateRemote

import cv.TollApiService

import d10.AddPlateMapper

import i10.ErrorInfoMapper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import l00.PayOffMapper

import sz.TollApi

/**
 * Implements TollApiService by handing each call to apiToll; handler is used only to turn
 * exceptions into error info.
 */
class TollRepositoryImpl(
    private val apiToll: TollApi,
    private val handler: ErrorHandler
) : TollApiService {

    /**
     * Runs in the caller's coroutine context with no dispatcher switch. An exception from the API
     * call or from TollMapper.toPlates becomes an error Resource instead of propagating to the
     * caller.
     */
    override suspend fun getPlates(): Resource<List<ResponsePlateItemDomain>> {
        return try {
            val response = apiToll.getPlates()
            Resource.success(
                TollMapper.toPlates(response)
            )
        } catch (throwable: Throwable) {
            Resource.error(ErrorInfoMapper.map(handler.handle(throwable, true)), null)
        }
    }

    override fun createTollPayOff(param: RequestTollCreateDomain): LiveData<Resource<ResponseConfirmPaymentDomain>?>? {
        // The liveData block starts when the LiveData gains an active observer, so the observer
        // sees loading first and then one success or error value.
        return liveData {
            emit(Resource.loading(null))
            try {
                // The remote request is built by copying vehicleCode, plateNo and tollDetails
                // field by field, with no mapper in between.
                val response = apiToll.createTollPayOff(
                    RequestTollCreateRemote(
                        param.vehicleCode,
                        param.plateNo,
                        param.tollDetails
                    )
                )
                emit(
                    Resource.success(
                        PayOffMapper.toDomain(response)
                    )
                )
            } catch (throwable: Throwable) {
                emit(Resource.error(ErrorInfoMapper.map(handler.handle(throwable, true)), null))
            }
        }
    }

    override suspend fun getTollDebt(domain: RequestGetTollsDomain): Resource<ResponseGetTollsDomain> {
        return try {
            // Only plateNo from the domain request is sent to the API.
            val response = apiToll.getTollDebt(domain.plateNo)
            Resource.success(
                TollsMapper.toDomain(response)
            )
        } catch (throwable: Throwable) {
            Resource.error(ErrorInfoMapper.map(handler.handle(throwable, true)), null)
        }
    }

    /**
     * flowOn(Dispatchers.IO) moves the builder body, including the network call, onto the IO
     * dispatcher. catch comes after flowOn, so it runs in the collector's context and handles
     * exceptions from everything upstream. Exceptions thrown by the collector itself are not
     * caught here.
     */
    override fun addPlate(
        plateNo: String,
        platePart2: String?,
        platePart3: String?,
        vehicleCode: String?
    ): Flow<Resource<ResponseAddPlateTrafficInfringementDomain>> = flow {
        // Loading is emitted before the call. If the call or the mapping then throws, the catch
        // adds an error value, so a failed collection yields loading and then error.
        emit(Resource.loading(null))
        // The four plate parts are wrapped in RequestAddPlateDomain and converted by
        // TollMapper.toRemoteAddPlate before they are sent.
        val response = apiToll.addPlate(
            TollMapper.toRemoteAddPlate(
                RequestAddPlateDomain(
                    plateNo, platePart2, platePart3, vehicleCode
                )
            )
        )
        emit(
            Resource.success(
                AddPlateMapper.toDomain(response)
            )
        )
    }.flowOn(Dispatchers.IO)
        .catch { t ->
            emit(
                Resource.error(
                    ErrorInfoMapper.map(handler.handle(t, true)),
                    null
                )
            )
        }

    /**
     * Same loading, IO call and success-or-error sequence as addPlate, keyed only by plateNo.
     */
    override fun removePlate(plateNo: String): Flow<Resource<ResponseTollRemovePlateDomain>> = flow {
        emit(Resource.loading(null))
        val response = apiToll.removePlate(plateNo)
        emit(
            Resource.success(
                RemovePlateMapper.toDomain(response)
            )
        )
    }.flowOn(Dispatchers.IO)
        .catch { t ->
            emit(
                Resource.error(
                    ErrorInfoMapper.map(handler.handle(t, true)),
                    null
                )
            )
        }

    /**
     * Like getPlates, this never rethrows; the schedule list is converted by
     * TollMapper.toTollSchedules.
     */
    override suspend fun getSchedules(): Resource<List<ResponseGetSchedulesDomain>> {
        return try {
            val response = apiToll.getSchedules()
            Resource.success(
                TollMapper.toTollSchedules(response)
            )
        } catch (throwable: Throwable) {
            Resource.error(ErrorInfoMapper.map(handler.handle(throwable, true)), null)
        }
    }

    /**
     * Runs in the caller's context like getPlates; the balance is converted by
     * TollMapper.toWalletBalance.
     */
    override suspend fun getWalletBalance(): Resource<ResponseWalletBalanceDomain> {
        return try {
            val response = apiToll.getWalletBalance()
            Resource.success(
                TollMapper.toWalletBalance(response)
            )
        } catch (throwable: Throwable) {
            Resource.error(ErrorInfoMapper.map(handler.handle(throwable, true)), null)
        }
    }

    /**
     * The domain request is converted by TollMapper.toRemoteSchedule before the call; the
     * dispatcher and error handling match addPlate.
     */
    override fun addSchedule(param: RequestAddTollScheduleDomain): Flow<Resource<ResponseAddTollScheduleDomain>> =
        flow {
            emit(Resource.loading(null))
            val response = apiToll.addSchedule(TollMapper.toRemoteSchedule(param))
            emit(
                Resource.success(
                    TollMapper.toAddScheduleDomain(response)
                )
            )
        }.flowOn(Dispatchers.IO).catch { t ->
            emit(
                Resource.error(
                    ErrorInfoMapper.map(handler.handle(t, true)),
                    null
                )
            )
        }

    /**
     * param goes to the API unchanged. The response is mapped with the same
     * TollMapper.toAddScheduleDomain that addSchedule uses, so both methods return
     * ResponseAddTollScheduleDomain.
     */
    override fun deleteSchedule(param: String): Flow<Resource<ResponseAddTollScheduleDomain>> =
        flow {
            emit(Resource.loading(null))
            val response = apiToll.deleteSchedule(param)
            emit(
                Resource.success(
                    TollMapper.toAddScheduleDomain(response)
                )
            )
        }.flowOn(Dispatchers.IO)
            .catch { t ->
                emit(
                    Resource.error(
                        ErrorInfoMapper.map(handler.handle(t, true)),
                        null
                    )
                )
            }

    /**
     * Follows the createTollPayOff pattern: loading first, then one value that is either the
     * configuration mapped by TollConfigMapper or an error.
     */
    override fun getTollConfigs(): LiveData<Resource<ResponseTollConfigDomain>?>? {
        return liveData {
            emit(Resource.loading(null))
            try {
                val response = apiToll.getTollConfigs()
                emit(
                    Resource.success(
                        TollConfigMapper.toDomain(response)
                    )
                )
            } catch (throwable: Throwable) {
                emit(Resource.error(ErrorInfoMapper.map(handler.handle(throwable, true)), null))
            }
        }
    }


}

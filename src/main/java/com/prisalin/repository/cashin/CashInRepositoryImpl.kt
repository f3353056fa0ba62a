/*
 * Backs the cash-in repository with three remote calls: voucher submission, payment config and the
 * cash-in request itself. Each call returns a LiveData built with the liveData coroutine builder,
 * so the call runs only once the LiveData has an active observer. Each one emits loading first,
 * then either the mapped domain result or an error with null data.
 */
package com.prisalin.repository.cashin

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import mapper.CashInConfigMapper
import mapper.CashInMapper
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashIn.RequestCashInDomain
import com.prisalin.mini_domain.model.cashIn.ResponseCashInConfigDomain
import com.prisalin.mini_domain.model.cashIn.ResponseCashInDomain
import com.prisalin.mini_domain.model.cashIn.ResponseCashInVoucherDomain
import com.prisalin.remote.ErrorHandler
import repository.CashInRepository
import i10.ErrorInfoMapper
import api.CashInApi

internal class CashInRepositoryImpl(
    private val cashInApi: CashInApi,
    private val errorHandler: ErrorHandler
) :
    CashInRepository {
    override fun sendVoucherCode(voucher: String): LiveData<Resource<ResponseCashInVoucherDomain>> =
        liveData {
            // Loading carries no data and is emitted before the network call so observers can show
            // progress right away.
            emit(Resource.loading(null))

            try {
                val response = cashInApi.sendVoucherCode(voucher)

                val loginData = CashInMapper.toVoucherDomain(response)
                emit(Resource.success(loginData))
            } catch (t: Throwable) {
                // Catching Throwable means a mapper failure is reported the same way as a network
                // failure.
                val handle = errorHandler.handle(t, true)
                emit(Resource.error(ErrorInfoMapper.map(handle), null))
            }
        }

    override fun getPaymentConfig(): LiveData<Resource<ResponseCashInConfigDomain>> =
        liveData {
            emit(Resource.loading(null))
            try {
                val response = cashInApi.getPaymentConfig()
                // Config replies go through CashInConfigMapper rather than CashInMapper.
                val configDomain = CashInConfigMapper.toConfigDomain(response)
                emit(Resource.success(configDomain))
            } catch (t: Throwable) {
                val handle = errorHandler.handle(t, true)
                emit(Resource.error(ErrorInfoMapper.map(handle), null))
            }
        }

    override fun cashIn(param: RequestCashInDomain): LiveData<Resource<ResponseCashInDomain>> =
        liveData {
            emit(Resource.loading(null))
            try {
                val result =
                    cashInApi.cashIn(CashInMapper.toRequest(param))
                val response = CashInMapper.toDomain(result)

                emit(Resource.success(response))
            } catch (t: Throwable) {
                val handle = errorHandler.handle(t, true)
                emit(Resource.error(ErrorInfoMapper.map(handle), null))
            }
        }
}

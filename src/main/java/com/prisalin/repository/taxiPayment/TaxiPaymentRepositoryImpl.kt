/*
 * Wraps the taxi payment API's two calls, creating a payoff and fetching config with driver info,
 * in LiveData streams of Resource states. Both follow the same path: emit loading, build the
 * remote request, call the API, map the response to its domain model, and on any Throwable emit an
 * error from ErrorHandler passed through map().
 */
package com.prisalin.repository.taxiPayment

import a10.TaxiPaymentConfigMapper
import a10.TaxiPaymentPayoffMapper
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.taxiPayment.RequestCreateTaxiPaymentPayoffDomain
import com.prisalin.mini_domain.model.taxiPayment.RequestTaxiPaymentConfigAndDriverInfoDomain
import com.prisalin.mini_domain.model.taxiPayment.ResponseTaxiPaymentConfigAndDriverInfoDomain
import com.prisalin.mini_domain.model.taxiPayment.ResponseTaxiPaymentCreatePayoffDomain
import com.prisalin.remote.ErrorHandler
import cv.TaxiPaymentRepository
import i10.map
import qz.TaxiPaymentApi

class TaxiPaymentRepositoryImpl(
    private val apiTaxiPayment: TaxiPaymentApi,
    private val handler: ErrorHandler):  TaxiPaymentRepository {
    override fun createTaxiPaymentPayoff(param: RequestCreateTaxiPaymentPayoffDomain): LiveData<Resource<ResponseTaxiPaymentCreatePayoffDomain>> {
        return liveData {
            // Loading is emitted before the try, so observers see it first even when the call
            // fails.
            emit(Resource.loading(null))
            try {
                // The request is mapped inside the try, so a mapper failure is caught below and
                // reported the same way as an API failure.
                val response = apiTaxiPayment.createPayoff(TaxiPaymentPayoffMapper.toRemote(param))
                emit(Resource.success(TaxiPaymentPayoffMapper.toDomain(response)))
            } catch (t: Throwable) {
                // The error Resource gets null as its second argument, so no partial response
                // reaches observers.
                emit(Resource.error(handler.handle(t, true).map(), null))
            }
        }
    }

    override fun getTaxiPaymentConfigAndDriverInfo(param: RequestTaxiPaymentConfigAndDriverInfoDomain): LiveData<Resource<ResponseTaxiPaymentConfigAndDriverInfoDomain>> {
        return liveData {
            emit(Resource.loading(null))
            try {
                // Only terminalId and institutionId are sent; unlike the payoff call, the request
                // is not run through a mapper.
                val response = apiTaxiPayment.getConfigAndDriverInfo(param.terminalId, param.institutionId)
                emit(Resource.success(TaxiPaymentConfigMapper.toDomain(response)))
            } catch (t: Throwable) {
                emit(Resource.error(handler.handle(t, true).map(), null))
            }
        }
    }

}

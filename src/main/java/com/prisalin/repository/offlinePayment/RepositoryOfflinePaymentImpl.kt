/*
 * Turns two offline-payment API calls into cold Flows of Resource states. Each flow emits loading,
 * then success with the response mapped to a domain model, running the network work on
 * Dispatchers.IO; any upstream exception becomes one error emission with no data.
 */
package com.prisalin.repository.offlinePayment

import api.ApiOfflinePayment
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.offlinePayment.RequestGetTicketDomain
import com.prisalin.mini_domain.model.offlinePayment.ResponseGetTicketDomain
import com.prisalin.mini_domain.model.offlinePayment.ResponseMarketPlaceDetailsDomain
import com.prisalin.remote.ErrorHandler
import repository.OfflinePaymentRepository
import i10.ErrorInfoMapper.mapToErrorInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import mapper.toMarketPlaceDetailsDomain
import mapper.toRequestGetTicketRemote
import mapper.toResponseGetTicketDomain

class RepositoryOfflinePaymentImpl(
    private val api: ApiOfflinePayment,
    private val errorHandler: ErrorHandler
) : OfflinePaymentRepository {

    override fun getMarketPlaceDetails(trackingCode: String): Flow<Resource<ResponseMarketPlaceDetailsDomain>> =
        flow {
            emit(Resource.loading())
            // The request runs only when the flow is collected, so each new collection repeats it.
            emit(Resource.success(api.getMarketPlaceDetails(trackingCode).toMarketPlaceDetailsDomain()))
        }.flowOn(Dispatchers.IO).catch {
            emit(
                Resource.error(
                    mapToErrorInfo(errorHandler.toErrorDetails(it, true)), null
                )
            )
        }

    override fun createOfflinePaymentTicket(requestGetTicketDomain: RequestGetTicketDomain): Flow<Resource<ResponseGetTicketDomain>> =
        flow {
            emit(Resource.loading())
            emit(
                Resource.success(
                    api.createOfflinePaymentTicket(requestGetTicketDomain.toRequestGetTicketRemote())
                        .toResponseGetTicketDomain()
                )
            )
        }.flowOn(Dispatchers.IO).catch {
            // Request mapping runs inside the flow block, so its exceptions also end up here.
            emit(
                Resource.error(
                    mapToErrorInfo(errorHandler.toErrorDetails(it, true)), null
                )
            )
        }
}

/*
 * Wraps two payment detail lookups, one for regular and one for draft payments, as Flows of
 * Resource. Each Flow emits loading, then the mapped success result. Work before the catch runs on
 * the IO dispatcher. Any exception thrown upstream is replaced by a single error Resource with
 * null data, so collectors see loading followed by either success or error.
 */
package com.prisalin.repository.paymentDetail

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.paymentDetail.PaymentDetailDomain
import com.prisalin.remote.ErrorHandler
import cv.PaymentDetailService
import i10.ErrorInfoMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import p00.PaymentDetailMapper
import p00.PaymentDraftDetailMapper
import uz.PaymentDetailApi

class PaymentDetailRepositoryImpl(
    private val apiPaymentDetail: PaymentDetailApi,
    val handler: ErrorHandler,
) : PaymentDetailService {

    override suspend fun getPaymentDetail(id: String): Flow<Resource<PaymentDetailDomain>> =
        flow {
            // Emitted before the request so that collectors can show progress, and it is also
            // emitted when the request later fails.
            emit(Resource.loading(null))
            val result = apiPaymentDetail.getPaymentDetail(id)
            val mapToDomain = PaymentDetailMapper.map(result)
            emit(Resource.success(mapToDomain))
        }.flowOn(Dispatchers.IO)
            .catch {
                // This catch sits after flowOn, so it receives failures from the IO-dispatched
                // upstream and emits the error Resource in the collector's context.
                emit(
                    Resource.error(
                        ErrorInfoMapper.map(
                            handler.handleError(
                                throwable = it,
                                isFromServer = true
                            )
                        ),
                        null
                    )
                )
            }


    /**
     * Follows the same sequence as getPaymentDetail, but uses the draft endpoint and draft mapper
     * and still yields PaymentDetailDomain.
     */
    override suspend fun getDraftPaymentDetail(id: String): Flow<Resource<PaymentDetailDomain>> =
        flow {
            emit(Resource.loading(null))
            val result = apiPaymentDetail.getDraftPaymentDetail(id)
            val mapToDomain = PaymentDraftDetailMapper.map(result)
            emit(Resource.success(mapToDomain))
        }.flowOn(Dispatchers.IO)
            .catch {
                emit(
                    Resource.error(
                        ErrorInfoMapper.map(
                            handler.handleError(
                                throwable = it,
                                isFromServer = true
                            )
                        ),
                        null
                    )
                )
            }

}

/*
 * Builds one payment-detail flow from whichever sources Params supplies, emitting in a fixed
 * order: an already-loaded PaymentDetailDomain, then the results of a tracking-code lookup through
 * the data source, then the results of a draft-URL read from the cache. If none is set, the flow
 * completes empty. Any exception becomes a NOT_FIND error Resource.
 */
package com.prisalin.mini_domain.usecase.paymentDetail

import usecase.UseCase
import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.paymentDetail.PaymentDetailDomain
import paymentdetail.PaymentDetailCache
import paymentdetail.PaymentDetailDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers

class UseCasePaymentDetail(useCaseGetPaymentDetail: PaymentDetailDataSource, useCaseGetDraftPaymentDetail: PaymentDetailCache) : UseCase<UseCasePaymentDetail.Params, PaymentDetailDomain>() {

    private val paymentDetailUseCase = useCaseGetPaymentDetail
    private val draftPaymentDetailUseCase = useCaseGetDraftPaymentDetail

    override suspend fun invoke(param: Params): Flow<Resource<PaymentDetailDomain>> {
        return flow {
            param.paymentDetail?.let { emit(Resource.success(it)) }
            // Each item from the data source is forwarded unchanged, including any error Resources
            // it emits itself.
            param.trackingCode?.let { paymentDetailUseCase(it).collect { emit(it) } }
            param.draftUrl?.let { draftPaymentDetailUseCase(it).collect { emit(it) } }
        }.flowOn(Dispatchers.Default).catch {
            emit(Resource.error(ErrorInfoDomain(Throwable(), ErrorTypeDomain.NOT_FIND), null))
        }
    }

    /**
     * All three fields are independent. Setting two or three of them makes the collector receive
     * several results in sequence.
     */
    data class Params(val trackingCode: String?, val draftUrl: String?, val paymentDetail: PaymentDetailDomain?)
}

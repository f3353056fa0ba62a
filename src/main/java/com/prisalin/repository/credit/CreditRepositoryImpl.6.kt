package com.prisalin.repository.credit

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.cheque.ResponseCreditChequeOnBoardingDomain
import com.prisalin.mini_domain.model.credit.ibanProfile.ResponseIbanProfileDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoreInquiryDomain
import com.prisalin.remote.ErrorHandler
import domain.CreditApi
import i10.ErrorInfoMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import mapper.toDomain
import datasource.CreditRemoteSource

class CreditRepositoryImpl(
    private val apiCredit: CreditRemoteSource,
    private val errorHandler: ErrorHandler,
    private val imageCreditUrl: String,
    private val baseUrl: String
) : CreditApi {

    /**
     * Each call yields loading first, then either success or a single error with null data, never
     * both.
     */
    override fun creditProfileV2(param: String): Flow<Resource<Unit>> {
        return flow {
            emit(Resource.loading(null))
            apiCredit.creditProfileV2(param)

            // The response body is ignored; success is emitted only after the request returns
            // without throwing.
            emit(Resource.success(Unit))
        }.flowOn(Dispatchers.IO)
            .catch { e ->

                emit(
                    Resource.error(
                        ErrorInfoMapper.map(
                            errorHandler.handle(
                                e,
                                true
                            )
                        ), null
                    )
                )
            }
    }

    override fun creditStepScoringInquiry(creditId: String): Flow<Resource<ResponseCreditStepScoreInquiryDomain>> {
        return flow {
            emit(Resource.loading(null))
            val resp = apiCredit.creditStepScoringInquiry(creditId)
            emit(Resource.success(resp.toDomain()))
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                emit(
                    Resource.error(
                        ErrorInfoMapper.map(
                            errorHandler.handle(
                                e,
                                true
                            )
                        ), null
                    )
                )
            }
    }

    /**
     * The flow is cold: although this is suspend, nothing is requested until the returned flow is
     * collected, and again for each collection.
     */
    override suspend fun getIbanProfile(id: String): Flow<Resource<ResponseIbanProfileDomain>> {
        return flow {
            emit(Resource.loading(null))
            val resp = apiCredit.ibanProfile(id)
            emit(Resource.success(resp.toDomain()))
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                emit(
                    Resource.error(
                        ErrorInfoMapper.map(
                            errorHandler.handle(
                                e,
                                true
                            )
                        ), null
                    )
                )
            }
    }

    override suspend fun getChequeOnBoarding(id: String): Flow<Resource<ResponseCreditChequeOnBoardingDomain>> {
        return flow {
            emit(Resource.loading(null))
            val resp = apiCredit.chequeOnBoarding(id)
            // The mapper receives imageCreditUrl, which is only used here.
            emit(Resource.success(resp.toDomain(imageCreditUrl)))
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                emit(
                    Resource.error(
                        ErrorInfoMapper.map(
                            errorHandler.handle(
                                e,
                                true
                            )
                        ), null
                    )
                )
            }
    }

}

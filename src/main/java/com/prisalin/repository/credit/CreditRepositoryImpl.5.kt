package com.prisalin.repository.credit

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.RequestCreditPaymentStepConfigDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditPaymentStepConfigDomain
import com.prisalin.mini_domain.model.credit.cheque.RequestPostChequeDetailsDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponsePostChequeDetailsDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoringReportDomain
import com.prisalin.remote.ErrorHandler
import datasource.CreditRemoteSource
import i10.map
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import mapper.mapToDomain
import mapper.mapToPostChequeDetailsDomain
import mapper.mapToRemote
import repository.CreditApi

/**
 * Each method returns a cold flow that runs the request again on every collection and emits
 * loading, then either success or error.
 */
class CreditRepositoryImpl constructor(
    private val api: CreditRemoteSource,
    private val errorHandler: ErrorHandler,
    private val apiKey: String,
    private val clientId: String,
) : CreditApi {
    
    override fun creditStepScoringIcsReport(trackingCode: String): Flow<Resource<ResponseCreditStepScoringReportDomain>> =
        flow {
            emit(Resource.loading(null))
            // Mapping happens inside the flow, so a mapping failure becomes an error instead of a
            // success.
            api.getCreditStepScoreDetail(trackingCode = trackingCode).apply {
                emit(
                    Resource.success(
                        value = mapToDomain()
                    )
                )

            }
        }.flowOn(Dispatchers.IO).catch { throwable ->
            val errorData = errorHandler.handle(throwable = throwable, isFromServer = true)
            // This runs in the collector's context because catch comes after flowOn. It turns
            // failures from the remote call or the mapping into an error, which follows the
            // loading already emitted. Exceptions thrown by the collector itself are not caught
            // here.
            emit(Resource.error(error = errorData.map(), null))
        }

    override suspend fun getCreditPaymentStepConfig(stepConfigDomain: RequestCreditPaymentStepConfigDomain): Flow<Resource<ResponseCreditPaymentStepConfigDomain>> =
        flow {
            emit(Resource.loading(null))
            api.getCreditPaymentStepConfig(stepConfigDomain.mapToRemote()).apply {
                emit(Resource.success(mapToDomain()))
            }
        }.flowOn(Dispatchers.IO).catch { throwable ->
            val errorData = errorHandler.handle(throwable = throwable, isFromServer = true)
            emit(Resource.error(error = errorData.map(), null))
        }

    override fun retryServiceError(param: String): Flow<Resource<Unit>> =
        flow {
            emit(Resource.loading(null))
            // Success is emitted only if this call returns without throwing. No response body is
            // used.
            api.retryServiceError(param)
            emit(Resource.success(Unit))
        }.flowOn(Dispatchers.IO).catch { throwable ->
            val errorData = errorHandler.handle(throwable = throwable, isFromServer = true)
            emit(Resource.error(error = errorData.map(), null))
        }

    override suspend fun postChequeDetails(requestPostChequeDetailsDomain: RequestPostChequeDetailsDomain): Flow<Resource<ResponsePostChequeDetailsDomain>> = flow{
        emit(Resource.loading(null))
        // creditId is sent as termId.
        api.postChequeDetails(
            fundProviderCode = requestPostChequeDetailsDomain.fundProviderCodeDomain,
            termId = requestPostChequeDetailsDomain.creditId,
            postChequeDetailsRemote= requestPostChequeDetailsDomain.mapToRemote()
        ).mapToPostChequeDetailsDomain().apply{
            emit(Resource.success(this))
        }
    }.flowOn(Dispatchers.IO).catch{throwable->
        val errorData = errorHandler.handle(throwable = throwable, isFromServer = true)
        emit(Resource.error(error = errorData.map(), null))
    }
}

package com.prisalin.repository.credit

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.ResponseCreditCancelReasonsDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditProfileDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditScoringConfigDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoringOtpDomain
import com.prisalin.remote.ErrorHandler
import com.prisalin.remote.model.creditScoring.ResponseCreditProfileRemote
import com.prisalin.repository.utils.NetworkBoundResourceWithoutCatch
import creditmapping.toDomain
import creditrepository.CreditApi
import i10.ErrorInfoMapper
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import creditremote.CreditRemoteSource

/**
 * Every call here reports progress as loading followed by success or error. The credit profile
 * alone goes through a LiveData resource instead of a Flow.
 */
class CreditRepositoryImpl(
    private val apiCredit: CreditRemoteSource,
    private val errorHandler: ErrorHandler,
    private val apiKey: String,
    private val clientId: String,
    private val locale: String
) : CreditApi {
    override suspend fun getCreditCancelReasons(): Flow<Resource<ResponseCreditCancelReasonsDomain>> =
        flow {
            // Collectors always get loading first. A failed request or mapping then ends the
            // stream with an error that carries no data.
            emit(Resource.loading(null))
            val result = apiCredit.getCreditCancelReasons()
            emit(Resource.success(result.toDomain()))
        }.flowOn(Dispatchers.IO).catch {
            val response = errorHandler.handle(it, true)
            emit(Resource.error(ErrorInfoMapper.map(response), null))
        }

    override suspend fun getCreditProfile(): LiveData<Resource<ResponseCreditProfileDomain>> {
        val networkBoundResource = object :
            NetworkBoundResourceWithoutCatch<ResponseCreditProfileDomain, ResponseCreditProfileRemote>(
                errorHandler
            ) {
            override fun createRequest(): Deferred<ResponseCreditProfileRemote> =
                apiCredit.getCreditProfile()

            override fun mapResult(response: ResponseCreditProfileRemote): ResponseCreditProfileDomain {
                return response.toDomain()
            }
        }
        // The profile request starts only when build() is called, and the result is exposed as
        // LiveData.
        return networkBoundResource.build().getResult()
    }

    override fun getCreditScoringConfig(): Flow<Resource<ResponseCreditScoringConfigDomain>> =
        flow {
            emit(Resource.loading(null))
            val result = apiCredit.getScoringConfig()
            emit(Resource.success(result.toDomain()))
        }.flowOn(Dispatchers.IO).catch {
            val response = errorHandler.handle(it, true)
            emit(Resource.error(ErrorInfoMapper.map(response), null))
        }

    override fun requestCreditStepScoringOtp(creditId: String): Flow<Resource<ResponseCreditStepScoringOtpDomain>> =
        flow {
            emit(Resource.loading(null))
            val result = apiCredit.requestCreditStepScoringOtp(creditId)
            emit(Resource.success(result.toDomain()))
        }.flowOn(Dispatchers.IO).catch {
            val response = errorHandler.handle(it, true)
            emit(Resource.error(ErrorInfoMapper.map(response), null))
        }

}

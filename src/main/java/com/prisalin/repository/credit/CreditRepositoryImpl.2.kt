package com.prisalin.repository.credit

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.bankAccountVerification.ResponseBankAccountVerificationStateDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeGuideDomain
import com.prisalin.mini_domain.model.credit.profile.ResponseCreditProfileStatusDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditScoreInitDomain
import com.prisalin.remote.ErrorHandler
import repository.CreditApi
import mapper.toBankAccountVerificationStateDomain
import mapper.toChequeGuideDomain
import mapper.toCreditProfileStatusDomain
import mapper.toCreditScoreInitDomain
import i10.toErrorInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import datasource.CreditRemoteSource

// Each call emits a loading state, then the mapped remote result; any failure becomes an error resource.
class CreditRepositoryImpl(
    private val api: CreditRemoteSource,
    private val errorHandler: ErrorHandler,
    _locale: String
) : CreditApi {

    private val apiKey = "constantValue"
    private val clientId = "constantValue"
    private val locale = _locale

    /**
     * flowOn sits above catch, so the request and mapping run on Dispatchers.IO while the error is
     * emitted on the collector's context. Nothing is sent until collection.
     */
    override fun creditScoreInit(params: String): Flow<Resource<ResponseCreditScoreInitDomain>> = flow {
        // Loading goes out first, with no data, so a collector can show progress before the
        // request returns.
        emit(Resource.loading(null))
        val response = api.creditScoreInit(params)
        emit(Resource.success(response.toCreditScoreInitDomain()))
    }.flowOn(Dispatchers.IO).catch {
        // Failures from both the request and the mapping become one error with null data.
        // Exceptions thrown by the collector itself are not caught here.
        emit(Resource.error(errorHandler.handle(it, true).toErrorInfo(), null))
    }

    override suspend fun getBankAccountVerificationState(params: Pair<Int, String>): Flow<Resource<ResponseBankAccountVerificationStateDomain>> = flow {
        emit(Resource.loading(null))
        // The pair is passed by position, so its order must match the remote source's parameters.
        val response = api.bankAccountVerificationState(params.first, params.second)
        emit(Resource.success(response.toBankAccountVerificationStateDomain()))
    }.flowOn(Dispatchers.IO).catch {
        emit(Resource.error(errorHandler.handle(it, true).toErrorInfo(), null))
    }

    override fun creditProfileStatus(param: String): Flow<Resource<ResponseCreditProfileStatusDomain>> = flow {
        emit(Resource.loading(null))
        val response = api.creditProfileStatus(param)
        emit(Resource.success(response.toCreditProfileStatusDomain()))
    }.flowOn(Dispatchers.IO).catch {
        emit(Resource.error(errorHandler.handle(it, true).toErrorInfo(), null))
    }

   override suspend fun getCreditChequeGuide(params: Pair<Int, String>): Flow<Resource<ResponseChequeGuideDomain>> = flow {
        emit(Resource.loading(null))
        val response = api.chequeGuide(params.first, params.second)
        emit(Resource.success(response.toChequeGuideDomain()))
    }.flowOn(Dispatchers.IO).catch {
        emit(Resource.error(errorHandler.handle(it, true).toErrorInfo(), null))
    }

}

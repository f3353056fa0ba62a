package com.prisalin.repository.credit

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.RequestCreditPaymentStepConfigDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditPaymentInfoDomain
import com.prisalin.mini_domain.model.credit.bankAccountVerification.RequestVerifyBankAccountDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeOwnerProvincesDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseCreditInstallmentPaymentConfigDomain
import com.prisalin.remote.ErrorHandler

import creditmapper.asDomain
import creditmapper.asRemote
import errormapper.asDomain
import i10.map as asDomain

import repository.CreditApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import datasource.CreditRemoteSource

/**
 * Every method returns a cold flow. The request runs only when the flow is collected, and again on
 * each collection.
 */
class CreditRepositoryImpl(
    private val api: CreditRemoteSource,
    private val errorHandler: ErrorHandler,
    private val clientId: String,
    private val apiKey: String
) : CreditApi {

    override fun getProvinces(): Flow<Resource<ResponseChequeOwnerProvincesDomain>> {
        // Upstream work runs on IO through flowOn. catch sits after it, so it handles failures
        // from both the request and the mapping, and its error emission runs in the collector's
        // context. Exceptions thrown by the collector itself are not caught here.
        return flow {
            emit(Resource.loading(null))
            val res = api.getProvinces().asDomain()
            emit(Resource.success(res))
        }.flowOn(Dispatchers.IO).catch {
            // A failure yields loading followed by error. The flow then completes normally instead
            // of throwing.
            val connectionError = errorHandler.handleError(it, true)
            emit(Resource.error(connectionError.asDomain(), null))
        }
    }

    override suspend fun verifyBankAccount(request: RequestVerifyBankAccountDomain): Flow<Resource<Unit>> {
        return flow {
            emit(Resource.loading(null))
            val remote = request.asRemote()
            // Any return value is discarded. Reaching the next line without an exception counts as
            // success.
            api.verifyBankAccount(remote)
            emit(Resource.success(Unit))
        }.flowOn(Dispatchers.IO).catch {
            val connectionError = errorHandler.handleError(it, true)
            emit(Resource.error(connectionError.asDomain(), null))
        }
    }

    override suspend fun getCreditPaymentStepInfo(domain: RequestCreditPaymentStepConfigDomain): Flow<Resource<ResponseCreditPaymentInfoDomain>> {
        return flow {
            emit(Resource.loading(null))
            val resRemote = api.getCreditPaymentStepInfo(domain.asRemote())
            val result = resRemote.asDomain()
            emit(Resource.success(result))
        }.flowOn(Dispatchers.IO).catch {
            val connectionError = errorHandler.handleError(it, true)
            emit(Resource.error(connectionError.asDomain(), null))
        }
    }

    override fun creditInstallmentPaymentConfig(param: String): Flow<Resource<ResponseCreditInstallmentPaymentConfigDomain>> {

        return flow {
            emit(Resource.loading(null))
            val res = api.getInstallmentPaymentConfig(param).asDomain()
            emit(Resource.success(res))
        }.flowOn(Dispatchers.IO).catch {
            val connectionError = errorHandler.handleError(it, true)
            emit(Resource.error(connectionError.asDomain(), null))
        }
    }


}

package com.prisalin.repository.credit

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.RequestCreditCancelActivationDomain
import com.prisalin.mini_domain.model.credit.installment.RequestCreditInstallmentPaymentConfirmDomain
import com.prisalin.mini_domain.model.credit.installment.RequestInstallmentContractsInstallmentsDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseCreditInstallmentPaymentConfirmDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentContractSummeryDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoringOtpDomain
import com.prisalin.remote.ErrorHandler
import domain.CreditApi
import i10.mapToDomain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import mapper.toDomain
import mapper.toRemote
import source.CreditRemoteSource

/**
 * Each method returns a cold flow: the request runs on Dispatchers.IO only when collected, and
 * every new collection sends it again.
 */
class CreditRepositoryImpl(
    private val api: CreditRemoteSource,
    private val errorHandler: ErrorHandler,
    private val apiKey: String,
    private val tacUrl: String
) : CreditApi {

    override fun generateTicketInstallment(param: RequestCreditInstallmentPaymentConfirmDomain): Flow<Resource<ResponseCreditInstallmentPaymentConfirmDomain>> {
        return flow {
            // Loading goes out first, so a failing call gives the collector loading followed by
            // error, never success.
            emit(Resource.loading(null))
            emit(
                Resource.success(
                    api.generateTicketInstallment(
                        param.toRemote()
                    ).toDomain()
                )
            )
        }.flowOn(Dispatchers.IO).catch {
            // Because catch sits after flowOn, failures from the IO-side request land here and the
            // error is emitted in the collector's context. Exceptions thrown by the collector
            // itself are not caught.
            emit(Resource.error(errorHandler.handle(it, true).mapToDomain(), null))
        }
    }

    /**
     * Only this mapping receives tacUrl.
     */
    override fun contractSummary(param: RequestInstallmentContractsInstallmentsDomain): Flow<Resource<ResponseInstallmentContractSummeryDomain>> {
        return flow {
            emit(Resource.loading(null))
            emit(
                Resource.success(
                    api.contractSummary(
                        param.creditId
                    ).toDomain(tacUrl)
                )
            )
        }.flowOn(Dispatchers.IO).catch {
            emit(Resource.error(errorHandler.handle(it, true).mapToDomain(), null))
        }
    }


    override fun requestCreditStepScoringResendOtp(creditId: String): Flow<Resource<ResponseCreditStepScoringOtpDomain>> {
        return flow {
            emit(Resource.loading(null))
            emit(
                Resource.success(
                    api.resendOtp(
                        creditId
                    ).toDomain()
                )
            )
        }.flowOn(Dispatchers.IO).catch {
            emit(Resource.error(errorHandler.handle(it, true).mapToDomain(), null))
        }
    }

    /**
     * Though marked suspend, nothing is sent until the returned flow is collected.
     */
    override suspend fun postCreditCancelActivation(domain: RequestCreditCancelActivationDomain): Flow<Resource<Any>> =
        flow {
            emit(Resource.loading(null))
            emit(Resource.success(api.cancelActivation(domain.toRemote())))
        }.flowOn(Dispatchers.IO).catch {
            emit(Resource.error(errorHandler.handle(it, true).mapToDomain(), null))
        }


}

package com.prisalin.repository.credit

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.cheque.RequestGetChequeDetailsDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeOwnerDomain
import com.prisalin.mini_domain.model.credit.creditDigitalSign.ResponseCreditDigitalSignStateDomain
import com.prisalin.mini_domain.model.credit.scoringStep.RequestCreditStepScoringOtpVerifyDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoringOtpVerifyDomain
import com.prisalin.remote.ErrorHandler
import cv.CreditApi
import d00.toDomain
import d00.toRemote
import i10.ErrorInfoMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import zy.CreditRemoteSource

/**
 * Wraps each remote credit call in a flow of Resource states: loading, then either success or
 * error, never both.
 */
class CreditRepositoryImpl(
    private val api: CreditRemoteSource,
    private val errorHandler: ErrorHandler,
    private val apiKey: String,
    private val clientId: String,
) : CreditApi {

    override fun getCreditChequeOwnerData(param: RequestGetChequeDetailsDomain):
            Flow<Resource<ResponseChequeOwnerDomain>> {
        return flow {
            // Loading is emitted before the request, so a collector always sees it first, even
            // when the call fails.
            emit(Resource.loading(null))
            api.getChequeOwner(
                fundProviderCode = param.fundProviderCodeDomain,
                creditId = param.creditId,
            ).let {
                emit(Resource.success(it.toDomain()))
            }
        }.flowOn(Dispatchers.IO)
            .catch {
                // Any failure, including a mapping failure, shows a dialog and becomes an error
                // resource with no data.
                errorHandler.handle(throwable = it, isFromServer = true).let {
                    emit(Resource.error(ErrorInfoMapper.map(it), null))
                }
            }
    }

    override fun creditScoringStepVerifyOtp(param: RequestCreditStepScoringOtpVerifyDomain):
            Flow<Resource<ResponseCreditStepScoringOtpVerifyDomain>> {
        return flow {
            emit(Resource.loading(null))
            val request = param.toRemote()
            api.verifyCreditScoringStepOtp(
                param.creditId,
                request
            ).toDomain()
                .let {
                    emit(Resource.success(it))
                }
        }
            .flowOn(Dispatchers.IO)
            .catch {
                errorHandler.handle(throwable = it, isFromServer = true).let {
                    emit(Resource.error(ErrorInfoMapper.map(it),null))
                }
            }
    }

    /**
     * The pair's first and second values are passed in that order as the remote call's two
     * arguments.
     */
    override suspend fun getCreditDigitalSignState(pair: Pair<Int, String>):
            Flow<Resource<ResponseCreditDigitalSignStateDomain>> =
        flow {
            emit(Resource.loading(null))
            api.getDigitalSignState(pair.first, pair.second)
                .toDomain()
                .let {
                    emit(Resource.success(it))
                }
        }
            .flowOn(Dispatchers.IO)
            .catch {
                errorHandler.handle(throwable = it, isFromServer = true).let {
                    emit(Resource.error(ErrorInfoMapper.map(it),  null))
                }
            }
}

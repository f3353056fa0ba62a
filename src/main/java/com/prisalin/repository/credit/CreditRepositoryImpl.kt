/*
 * Implements the CreditApi contract by turning each credit operation into a cold Flow of Resource
 * values backed by the CreditRemoteSource. Nearly every method follows the same path: emit a
 * loading Resource, call the remote source, map the remote model to its domain type, then emit a
 * success Resource. Each flow block runs on Dispatchers.IO, and a trailing catch turns any thrown
 * error into an error Resource with null data, using the shared ErrorHandler and one of three
 * error mappers. Three methods hand all emission to collect helpers that receive this repository
 * instance, and getCreditProfile returns LiveData built by NetworkBoundResourceWithoutCatch.
 * Nothing is requested until a caller collects the returned flow, and each collection sends a
 * fresh request.
 */
package com.prisalin.repository.credit

import com.prisalin.mini_domain.model.Resource
import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.credit.RequestCreditCancelActivationDomain
import com.prisalin.mini_domain.model.credit.RequestCreditPaymentStepConfigDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditCancelReasonsDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditPaymentInfoDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditPaymentStepConfigDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditProfileDomain
import com.prisalin.mini_domain.model.credit.bankAccountVerification.RequestVerifyBankAccountDomain
import com.prisalin.mini_domain.model.credit.bankAccountVerification.ResponseBankAccountVerificationStateDomain
import com.prisalin.mini_domain.model.credit.cheque.RequestGetChequeDetailsDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeGuideDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeOwnerDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeOwnerProvincesDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseCreditChequeOnBoardingDomain
import com.prisalin.mini_domain.model.credit.creditDigitalSign.ResponseCreditDigitalSignStateDomain
import com.prisalin.mini_domain.model.credit.installment.RequestCreditInstallmentPaymentConfirmDomain
import com.prisalin.mini_domain.model.credit.installment.RequestInstallmentContractsInstallmentsDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseCreditInstallmentPaymentConfigDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseCreditInstallmentPaymentConfirmDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentContractSummeryDomain
import com.prisalin.mini_domain.model.credit.preRegistration.RequestCreditPreregistrationCorrectionDomain
import com.prisalin.mini_domain.model.credit.profile.ResponseCreditProfileStatusDomain
import com.prisalin.mini_domain.model.credit.scoringStep.RequestCreditStepScoringOtpVerifyDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditScoreInitDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditScoringConfigDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoreInquiryDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoringOtpDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoringOtpVerifyDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoringReportDomain
import com.prisalin.remote.model.credit.RequestCreditPreregistrationCorrectionRemote
import com.prisalin.remote.model.creditScoring.ResponseCreditProfileRemote
import com.prisalin.repository.utils.NetworkBoundResourceWithoutCatch
import d00.toDomain
import d00.toRemote
import i10.mapToDomain
import i10.toErrorInfo
import kotlinx.coroutines.Deferred
import com.prisalin.mini_domain.model.credit.cheque.RequestBodyChequeOwnerDataDomain
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.RequestCreditInstallmentPurchaseDetailsDomain
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsDomain
import com.prisalin.mini_domain.model.credit.profile.RequestUpdateCreditProfileDomain
import com.prisalin.mini_domain.model.credit.profile.ResponseCreditUserFieldsDomain
import com.prisalin.remote.ErrorHandler
import com.prisalin.mini_domain.model.credit.cheque.RequestPostChequeDetailsDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeDetailDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponsePostChequeDetailsDomain
import com.prisalin.mini_domain.model.credit.ibanProfile.ResponseIbanProfileDomain
import d00.toChequeDetailDomain
import cv.CreditApi
import d00.CreditMapper
import i10.ErrorInfoMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import datasource.CreditRemoteSource

/**
 * Keeps no mutable state: the remote source, error handler and three URL strings are fixed at
 * construction and shared by every flow. apiCredit and tacUrl are internal rather than private, so
 * other code in the module can reach them, including the collect helpers that are handed this
 * instance. imageUrl and imageCreditUrl are read only by the cheque onboarding and cheque detail
 * mappings below.
 */
class CreditRepositoryImpl constructor(
    internal val apiCredit: CreditRemoteSource,
    private val handler: ErrorHandler,
    private val imageUrl: String,
    private val imageCreditUrl: String,
    internal val tacUrl: String
) : CreditApi {

    /**
     * Fetches the user fields for param and maps them with CreditMapper.toUserFieldsDomain. A
     * collector sees either loading then success, or loading then error.
     */
    override fun getCreditProfileFields(
        param: String
    ): Flow<Resource<ResponseCreditUserFieldsDomain>> =
        flow<Resource<ResponseCreditUserFieldsDomain>> {
            // Loading reaches the collector before the network call, so a screen can show
            // progress. It stays emitted even when the call below throws, so the error arrives as
            // a second value rather than replacing it.
            emit(Resource.loading(null))
            val response = apiCredit.getCreditUserFields(param)
            // The mapper runs inside the flow block, so an exception thrown while mapping also
            // reaches the catch below, just as a network failure does.
            emit(Resource.success(CreditMapper.toUserFieldsDomain(response)))
        }.flowOn(Dispatchers.IO).catch { error ->
            emit(Resource.error(handler.handle(error, true).let(ErrorInfoMapper::map), null))
        }

    /**
     * The path part of input supplies the fund provider code and credit id as separate arguments.
     * Only the body is converted to its remote form by CreditMapper.
     */
    override fun postCreditChequeOwnerData(
        input: RequestBodyChequeOwnerDataDomain
    ): Flow<Resource<Unit>> =
        flow<Resource<Unit>> {
            emit(Resource.loading(null))
            apiCredit.postChequeOwnerData(
                input.path.fundProviderCodeDomain,
                input.path.creditId,
                CreditMapper.toChequeOwnerDataRemote(input.body)
            )
            // The remote call's return value is not used. Reaching this line only means the post
            // did not throw, so success carries Unit.
            emit(Resource.success(Unit))
        }.flowOn(Dispatchers.IO).catch { error ->
            emit(Resource.error(handler.handle(error, true).let(ErrorInfoMapper::map), null))
        }

    override fun getInstallmentPurchaseDetails(
        param: RequestCreditInstallmentPurchaseDetailsDomain
    ): Flow<Resource<ResponseCreditInstallmentPurchaseDetailsDomain>> =
        flow<Resource<ResponseCreditInstallmentPurchaseDetailsDomain>> {
            // All emission is left to collectInstallmentPurchaseDetails, which is given this
            // repository so it can use its members. This block emits no loading value of its own,
            // so whether collectors see one depends on that helper. Errors it throws still land in
            // the catch below.
            collectInstallmentPurchaseDetails(param, this@CreditRepositoryImpl)
        }.flowOn(Dispatchers.IO).catch { error ->
            emit(Resource.error(handler.handle(error, true).let(ErrorInfoMapper::map), null))
        }

    /**
     * The argument order differs from postCreditChequeOwnerData: the mapped request body comes
     * first here, followed by the fund provider code and the credit id taken from the same param.
     */
    override fun updateCreditProfile(param: RequestUpdateCreditProfileDomain): Flow<Resource<Unit>> =
        flow<Resource<Unit>> {
            emit(Resource.loading(null))
            apiCredit.updateCreditProfile(
                CreditMapper.toUpdateCreditProfileRemote(param),
                param.fundProviderCodeDomain,
                param.creditId
            )
            // Emitted only after updateCreditProfile returns without throwing. Its result is
            // ignored.
            emit(Resource.success(Unit))
        }.flowOn(Dispatchers.IO).catch { error ->
            emit(Resource.error(handler.handle(error, true).let(ErrorInfoMapper::map), null))
        }

    // moved from CreditRepositoryImpl.2.kt
    override fun creditScoreInit(params: String): Flow<Resource<ResponseCreditScoreInitDomain>> = flow {
        // Same loading, fetch, map and success sequence as above. In this group the handled error
        // is converted with the toErrorInfo extension instead of ErrorInfoMapper.map.
        emit(Resource.loading(null))
        val response = apiCredit.creditScoreInit(params)
        emit(Resource.success(response.toDomain()))
    }.flowOn(Dispatchers.IO).catch {
        // Every group ends with an error Resource whose data is null. Only the mapper differs:
        // toErrorInfo here, ErrorInfoMapper.map or mapToDomain elsewhere, each applied to the
        // handler's result with isFromServer set to true.
        emit(Resource.error(handler.handle(it, true).toErrorInfo(), null))
    }

    /**
     * The suspend modifier adds nothing here. The function only builds and returns a cold flow,
     * and the request is sent when that flow is collected, not when this is called. The pair's Int
     * and String are forwarded positionally, first then second.
     */
    override suspend fun getBankAccountVerificationState(params: Pair<Int, String>): Flow<Resource<ResponseBankAccountVerificationStateDomain>> = flow {
        emit(Resource.loading(null))
        val response = apiCredit.bankAccountVerificationState(params.first, params.second)
        emit(Resource.success(response.toDomain()))
    }.flowOn(Dispatchers.IO).catch {
        emit(Resource.error(handler.handle(it, true).toErrorInfo(), null))
    }

    /**
     * Takes a single String key and emits the mapped profile status. It follows the same shape as
     * creditScoreInit.
     */
    override fun creditProfileStatus(param: String): Flow<Resource<ResponseCreditProfileStatusDomain>> = flow {
        emit(Resource.loading(null))
        val response = apiCredit.creditProfileStatus(param)
        emit(Resource.success(response.toDomain()))
    }.flowOn(Dispatchers.IO).catch {
        emit(Resource.error(handler.handle(it, true).toErrorInfo(), null))
    }

   /**
    * Uses the same Int and String pair convention as getBankAccountVerificationState, forwarded
    * positionally to chequeGuide.
    */
   override suspend fun getCreditChequeGuide(params: Pair<Int, String>): Flow<Resource<ResponseChequeGuideDomain>> = flow {
        emit(Resource.loading(null))
        val response = apiCredit.chequeGuide(params.first, params.second)
        emit(Resource.success(response.toDomain()))
    }.flowOn(Dispatchers.IO).catch {
        emit(Resource.error(handler.handle(it, true).toErrorInfo(), null))
    }

    // moved from CreditRepositoryImpl.3.kt
    override fun creditPreRegistrationCorrection(param: RequestCreditPreregistrationCorrectionDomain): Flow<Resource<Unit>> =
        flow {
            emit(Resource.loading(null))
            // Only birthDate is copied into the remote body. creditId travels as a separate
            // argument, so no other field of param is sent.
            val remoteData = RequestCreditPreregistrationCorrectionRemote(birthDate = param.birthDate)
            apiCredit.preRegistrationCorrection(
                creditId = param.creditId,
                request = remoteData
            )

            emit(Resource.success(Unit))
        }
            .flowOn(Dispatchers.IO)
            .catch {
                // catch sits after flowOn, so this handler and its emit run in the collector's
                // context rather than on IO. It only sees exceptions thrown upstream, not those
                // thrown by the collector.
                val error = handler.handle(it, true)
                emit(Resource.error(ErrorInfoMapper.map(error), null))
            }

    override fun creditProfile(): Flow<Resource<ResponseCreditProfileDomain>> = flow {
        emit(Resource.loading(null))
        // Takes no argument. Unlike getCreditProfile below, it calls the suspend creditProfile
        // source method and exposes the result as a Flow.
        val remoteData = apiCredit.creditProfile()
        val domainData = remoteData.toDomain()
        emit(Resource.success(domainData))

    }
        .flowOn(Dispatchers.IO)
        .catch {
            val errorRemote = handler.handle(it, true)
            emit(Resource.error(ErrorInfoMapper.map(errorRemote), null))
        }

    override suspend fun getCreditPlanDisplay(): Flow<Resource<Boolean>> = flow {
        emit(Resource.loading(null))
        val remoteData = apiCredit.creditPlanDisplay()
        // A missing display counts as false. A true flag gives true, while false or null both give
        // false, so the success value is never null.
        val domainData = remoteData.display == true

        emit(Resource.success(domainData))
    }
        .flowOn(Dispatchers.IO)
        .catch {
            val errorRemote = handler.handle(it, true)
            emit(Resource.error(ErrorInfoMapper.map(errorRemote), null))
        }

    // moved from CreditRepositoryImpl.4.kt
    override suspend fun getCreditCancelReasons(): Flow<Resource<ResponseCreditCancelReasonsDomain>> =
        flow {
            // Fetches the list of cancel reasons with no parameters and maps it to the domain
            // model.
            emit(Resource.loading(null))
            val result = apiCredit.getCreditCancelReasons()
            emit(Resource.success(result.toDomain()))
        }.flowOn(Dispatchers.IO).catch {
            val response = handler.handle(it, true)
            emit(Resource.error(ErrorInfoMapper.map(response), null))
        }

    /**
     * Returns LiveData rather than a Flow. The anonymous NetworkBoundResourceWithoutCatch supplies
     * the request and the mapping, and build().getResult() yields the LiveData the caller
     * observes. No catch appears here: the handler passed to that class's constructor is the only
     * error path visible in this method.
     */
    override suspend fun getCreditProfile(): LiveData<Resource<ResponseCreditProfileDomain>> {
        val networkBoundResource = object :
            NetworkBoundResourceWithoutCatch<ResponseCreditProfileDomain, ResponseCreditProfileRemote>(
                handler
            ) {
            // The request is returned as a Deferred from apiCredit.getCreditProfile, a different
            // source method from the suspend creditProfile used by the flow version above.
            override fun createRequest(): Deferred<ResponseCreditProfileRemote> =
                apiCredit.getCreditProfile()

            override fun mapResult(response: ResponseCreditProfileRemote): ResponseCreditProfileDomain {
                return response.toDomain()
            }
        }
        return networkBoundResource.build().getResult()
    }

    /**
     * Fetches the scoring configuration with no parameters and emits it mapped.
     */
    override fun getCreditScoringConfig(): Flow<Resource<ResponseCreditScoringConfigDomain>> =
        flow {
            emit(Resource.loading(null))
            val result = apiCredit.getScoringConfig()
            emit(Resource.success(result.toDomain()))
        }.flowOn(Dispatchers.IO).catch {
            val response = handler.handle(it, true)
            emit(Resource.error(ErrorInfoMapper.map(response), null))
        }

    /**
     * Asks the remote source to issue a scoring-step OTP for creditId.
     * requestCreditStepScoringResendOtp below emits the same domain type from resendOtp.
     */
    override fun requestCreditStepScoringOtp(creditId: String): Flow<Resource<ResponseCreditStepScoringOtpDomain>> =
        flow {
            emit(Resource.loading(null))
            val result = apiCredit.requestCreditStepScoringOtp(creditId)
            emit(Resource.success(result.toDomain()))
        }.flowOn(Dispatchers.IO).catch {
            val response = handler.handle(it, true)
            emit(Resource.error(ErrorInfoMapper.map(response), null))
        }

    // moved from CreditRepositoryImpl.5.kt
    
    override fun creditStepScoringIcsReport(trackingCode: String): Flow<Resource<ResponseCreditStepScoringReportDomain>> =
        flow {
            emit(Resource.loading(null))
            apiCredit.getCreditStepScoreDetail(trackingCode = trackingCode).apply {
                emit(
                    Resource.success(
                        data = toDomain()
                    )
                )

            }
        }.flowOn(Dispatchers.IO).catch { throwable ->
            val errorData = handler.handle(throwable = throwable, isFromServer = true)
            // Named arguments are used here, but the mapping is the same ErrorInfoMapper.map over
            // handle with isFromServer true.
            emit(Resource.error(error = ErrorInfoMapper.map(errorData), null))
        }

    override suspend fun getCreditPaymentStepConfig(stepConfigDomain: RequestCreditPaymentStepConfigDomain): Flow<Resource<ResponseCreditPaymentStepConfigDomain>> =
        flow {
            // Delegates all emission to collectCreditPaymentStepConfig with this repository. As
            // with the purchase details flow, no loading value comes from this block itself.
            collectCreditPaymentStepConfig(stepConfigDomain, this@CreditRepositoryImpl)
        }.flowOn(Dispatchers.IO).catch { throwable ->
            val errorData = handler.handle(throwable = throwable, isFromServer = true)
            emit(Resource.error(error = ErrorInfoMapper.map(errorData), null))
        }

    override fun retryServiceError(param: String): Flow<Resource<Unit>> =
        flow {
            emit(Resource.loading(null))
            // The call's result is discarded. Success is emitted only if the retry request for
            // param returns without throwing.
            apiCredit.retryServiceError(param)
            emit(Resource.success(Unit))
        }.flowOn(Dispatchers.IO).catch { throwable ->
            val errorData = handler.handle(throwable = throwable, isFromServer = true)
            emit(Resource.error(error = ErrorInfoMapper.map(errorData), null))
        }

    // moved from CreditRepositoryImpl.6.kt
    override fun creditProfileV2(param: String): Flow<Resource<Unit>> {
        return flow {
            emit(Resource.loading(null))
            // Sends the request and ignores its result. The collector learns only whether it
            // completed, through success Unit or an error.
            apiCredit.creditProfileV2(param)

            emit(Resource.success(Unit))
        }.flowOn(Dispatchers.IO)
            .catch { e ->

                emit(
                    Resource.error(
                        ErrorInfoMapper.map(
                            handler.handle(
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
            // Fetches the inquiry result for creditId and maps it to the domain type.
            val resp = apiCredit.creditStepScoringInquiry(creditId)
            emit(Resource.success(resp.toDomain()))
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                emit(
                    Resource.error(
                        ErrorInfoMapper.map(
                            handler.handle(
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
            // The mapping receives imageCreditUrl in addition to the response, so the onboarding
            // domain data depends on that constructor value.
            emit(Resource.success(resp.toDomain(imageCreditUrl)))
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                emit(
                    Resource.error(
                        ErrorInfoMapper.map(
                            handler.handle(
                                e,
                                true
                            )
                        ), null
                    )
                )
            }
    }

    // moved from CreditRepositoryImpl.7.kt
    override fun getCreditChequeOwnerData(param: RequestGetChequeDetailsDomain):
            Flow<Resource<ResponseChequeOwnerDomain>> {
        return flow {
            emit(Resource.loading(null))
            // Both identifiers are passed by name, which keeps them from being swapped if the
            // source method's parameter order changes.
            apiCredit.getChequeOwner(
                fundProviderCode = param.fundProviderCodeDomain,
                creditId = param.creditId,
            ).let {
                // it is the remote owner data. Its mapped form is the success payload.
                emit(Resource.success(it.toDomain()))
            }
        }.flowOn(Dispatchers.IO)
            .catch {
                handler.handle(throwable = it, isFromServer = true).let {
                    emit(Resource.error(ErrorInfoMapper.map(it), null))
                }
            }
    }

    override fun creditScoringStepVerifyOtp(param: RequestCreditStepScoringOtpVerifyDomain):
            Flow<Resource<ResponseCreditStepScoringOtpVerifyDomain>> {
        return flow {
            emit(Resource.loading(null))
            // The request body is built from param, while param.creditId is also passed on its own
            // as the first argument of the verify call.
            val request = param.toRemote()
            apiCredit.verifyCreditScoringStepOtp(
                param.creditId,
                request
            ).toDomain()
                .let {
                    emit(Resource.success(it))
                }
        }
            .flowOn(Dispatchers.IO)
            .catch {
                handler.handle(throwable = it, isFromServer = true).let {
                    emit(Resource.error(ErrorInfoMapper.map(it),null))
                }
            }
    }

    override suspend fun getCreditDigitalSignState(pair: Pair<Int, String>):
            Flow<Resource<ResponseCreditDigitalSignStateDomain>> =
        flow {
            emit(Resource.loading(null))
            // The Int and String of the pair are forwarded in order, as in the other pair-based
            // getters. The result is mapped before being emitted.
            apiCredit.getDigitalSignState(pair.first, pair.second)
                .toDomain()
                .let {
                    emit(Resource.success(it))
                }
        }
            .flowOn(Dispatchers.IO)
            .catch {
                handler.handle(throwable = it, isFromServer = true).let {
                    emit(Resource.error(ErrorInfoMapper.map(it),  null))
                }
            }

    // moved from CreditRepositoryImpl.8.kt
    override fun getProvinces(): Flow<Resource<ResponseChequeOwnerProvincesDomain>> {
        return flow {
            emit(Resource.loading(null))
            // Mapping happens in the same expression as the fetch, so a mapping failure is
            // reported through the same catch.
            val res = apiCredit.getProvinces().toDomain()
            emit(Resource.success(res))
        }.flowOn(Dispatchers.IO).catch {
            // This group routes errors through handleError instead of handle. Each call still
            // passes the throwable with the flag true and maps the result with
            // ErrorInfoMapper.map.
            val connectionError = handler.handleError(it, true)
            emit(Resource.error(ErrorInfoMapper.map(connectionError), null))
        }
    }

    override suspend fun verifyBankAccount(request: RequestVerifyBankAccountDomain): Flow<Resource<Unit>> {
        return flow {
            emit(Resource.loading(null))
            // The domain request is converted before the call. A failed conversion therefore also
            // ends in an error Resource after loading.
            val remote = request.toRemote()
            apiCredit.verifyBankAccount(remote)
            emit(Resource.success(Unit))
        }.flowOn(Dispatchers.IO).catch {
            val connectionError = handler.handleError(it, true)
            emit(Resource.error(ErrorInfoMapper.map(connectionError), null))
        }
    }

    override suspend fun getCreditPaymentStepInfo(domain: RequestCreditPaymentStepConfigDomain): Flow<Resource<ResponseCreditPaymentInfoDomain>> {
        return flow {
            // Delegates emission to collectCreditPaymentStepInfo. It takes the same request type
            // as getCreditPaymentStepConfig but yields payment info instead of a step config.
            collectCreditPaymentStepInfo(domain, this@CreditRepositoryImpl)
        }.flowOn(Dispatchers.IO).catch {
            val connectionError = handler.handleError(it, true)
            emit(Resource.error(ErrorInfoMapper.map(connectionError), null))
        }
    }

    override fun creditInstallmentPaymentConfig(param: String): Flow<Resource<ResponseCreditInstallmentPaymentConfigDomain>> {

        return flow {
            emit(Resource.loading(null))
            // Fetches the installment payment configuration for param and maps it in one
            // expression.
            val res = apiCredit.getInstallmentPaymentConfig(param).toDomain()
            emit(Resource.success(res))
        }.flowOn(Dispatchers.IO).catch {
            val connectionError = handler.handleError(it, true)
            emit(Resource.error(ErrorInfoMapper.map(connectionError), null))
        }
    }

    // moved from CreditRepositoryImpl.9.kt
    override fun generateTicketInstallment(param: RequestCreditInstallmentPaymentConfirmDomain): Flow<Resource<ResponseCreditInstallmentPaymentConfirmDomain>> {
        return flow {
            emit(Resource.loading(null))
            // The remote call is evaluated as the argument of emit. If it throws, no success is
            // emitted, and the catch follows the loading value.
            emit(
                Resource.success(
                    apiCredit.generateTicketInstallment(
                        param.toRemote()
                    ).toDomain()
                )
            )
        }.flowOn(Dispatchers.IO).catch {
            // Errors in this group are converted with the mapToDomain extension from i10.
            emit(Resource.error(handler.handle(it, true).mapToDomain(), null))
        }
    }

    override fun contractSummary(param: RequestInstallmentContractsInstallmentsDomain): Flow<Resource<ResponseInstallmentContractSummeryDomain>> {
        return flow {
            emit(Resource.loading(null))
            emit(
                Resource.success(
                    apiCredit.contractSummary(
                        param.creditId
                    ).toDomain(tacUrl)
                )
            )
        }.flowOn(Dispatchers.IO).catch {
            emit(Resource.error(handler.handle(it, true).mapToDomain(), null))
        }
    }


    override fun requestCreditStepScoringResendOtp(creditId: String): Flow<Resource<ResponseCreditStepScoringOtpDomain>> {
        return flow {
            emit(Resource.loading(null))
            // Same shape as generateTicketInstallment: the resend call and its mapping both run
            // inside the success argument.
            emit(
                Resource.success(
                    apiCredit.resendOtp(
                        creditId
                    ).toDomain()
                )
            )
        }.flowOn(Dispatchers.IO).catch {
            emit(Resource.error(handler.handle(it, true).mapToDomain(), null))
        }
    }

    override suspend fun postCreditCancelActivation(domain: RequestCreditCancelActivationDomain): Flow<Resource<Any>> =
        flow {
            emit(Resource.loading(null))
            // The cancel-activation response is emitted as-is, typed Any, with no domain mapping.
            // Collectors must cast whatever the source returns.
            emit(Resource.success(apiCredit.cancelActivation(domain.toRemote())))
        }.flowOn(Dispatchers.IO).catch {
            emit(Resource.error(handler.handle(it, true).mapToDomain(), null))
        }

    // moved from CreditRepositoryImpl.3.kt
    override suspend fun getCreditChequeData(data: RequestGetChequeDetailsDomain): Flow<Resource<ResponseChequeDetailDomain>> = flow {
        emit(Resource.loading(null))
        // The fund provider code and credit id are passed positionally in that order, the same
        // pair getChequeOwner receives by name.
        val remoteData = apiCredit.getChequeDetails(data.fundProviderCodeDomain, data.creditId)
        // Three URL bases are passed by name. tacUrl stays tacUrl, but the constructor's imageUrl
        // becomes chequeAvatarUrl and imageCreditUrl becomes imageUrl. Swapping those two
        // constructor arguments would change which base each image field gets.
        emit(
            Resource.success(
                remoteData.toChequeDetailDomain(
                    tacUrl = tacUrl,
                    chequeAvatarUrl = imageUrl,
                    imageUrl = imageCreditUrl
                )
            )
        )
    }
        .flowOn(Dispatchers.IO)
        .catch {
            val error = handler.handle(it, true)
            emit(Resource.error(error.mapToDomain(), null))
        }

    // moved from CreditRepositoryImpl.5.kt
    override suspend fun postChequeDetails(requestPostChequeDetailsDomain: RequestPostChequeDetailsDomain): Flow<Resource<ResponsePostChequeDetailsDomain>> = flow{
        emit(Resource.loading(null))
        // creditId from the domain request is passed as the termId argument, and the whole request
        // is also converted into the remote body.
        apiCredit.postChequeDetails(
            fundProviderCode = requestPostChequeDetailsDomain.fundProviderCodeDomain,
            termId = requestPostChequeDetailsDomain.creditId,
            postChequeDetailsRemote= requestPostChequeDetailsDomain.toRemote()
        ).toDomain().apply{
            // apply makes the mapped response the receiver, so this refers to the domain result
            // being emitted.
            emit(Resource.success(this))
        }
    }.flowOn(Dispatchers.IO).catch{throwable->
        val errorData = handler.handle(throwable = throwable, isFromServer = true)
        emit(Resource.error(error = errorData.mapToDomain(), null))
    }

    // moved from CreditRepositoryImpl.6.kt
    override suspend fun getIbanProfile(id: String): Flow<Resource<ResponseIbanProfileDomain>> {
        return flow {
            emit(Resource.loading(null))
            // Fetches the IBAN profile for id and maps it. Errors follow the ErrorInfoMapper.map
            // path used by the other single-id getters.
            val resp = apiCredit.ibanProfile(id)
            emit(Resource.success(resp.toDomain()))
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                emit(
                    Resource.error(
                        ErrorInfoMapper.map(
                            handler.handle(
                                e,
                                true
                            )
                        ), null
                    )
                )
            }
    }
}

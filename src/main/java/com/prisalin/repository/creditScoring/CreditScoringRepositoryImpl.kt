/*
 * Builds the credit-scoring repository on a remote data source, a preference store and an error
 * handler. Most calls create an anonymous NetworkBoundResourceWithoutCatch subclass. Its
 * createRequest starts the remote Deferred call, mapResult turns the remote response into a domain
 * model, and each method chains build() then getResult() to hand back LiveData of Resource.
 * creditDetail hands the same work to CreditDetailResource. getCreditScoringConfig builds its
 * LiveData directly, with its own try/catch. The onboarding flag is the only state kept locally,
 * written by setFlag and read back by getOnBoardingState.
 */
package com.prisalin.repository.creditScoring

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.creditScoring.CancelInfoDtoDomain
import com.prisalin.mini_domain.model.creditScoring.CreditScoringHistory
import com.prisalin.mini_domain.model.creditScoring.FeeDetail
import com.prisalin.mini_domain.model.creditScoring.ResponseMainCreditScoringDomain
import com.prisalin.remote.model.creditScoring.ResponseCreditScoringHistoryRemote
import com.prisalin.mini_domain.model.creditScoring.RequestCreditScoringOtpDomain
import com.prisalin.mini_domain.model.creditScoring.ResponseCreditScoreInquiryConfigDomain
import com.prisalin.mini_domain.model.creditScoring.ResponseCreditScoringConfigDomain
import com.prisalin.mini_domain.model.creditScoring.ResponseCreditScoringGetPayInfoDomain
import com.prisalin.mini_domain.model.creditScoring.ResponseCreditScoringOtpDomain
import com.prisalin.mini_domain.model.creditScoring.ResponseInquiryCreditScoreDomain
import com.prisalin.mini_domain.model.creditScoring.ResponsePostNationalCodeDomain
import com.prisalin.mini_domain.model.creditScoring.ResponseWalkThroughCreditScoringOnBoardingDomain
import com.prisalin.mini_domain.model.creditScoring.SupportInfoDtoDomain
import com.prisalin.mini_domain.model.creditScoring.WalkThroughAmountsCreditScoringDomain
import com.prisalin.mini_domain.model.creditScoring.WalkThroughCreditScoringDomain
import com.prisalin.mini_domain.model.credit_scoring.ResponseCreditDetailDomain
import com.prisalin.remote.ErrorHandler
import com.prisalin.remote.model.creditScoring.RequestBodyNationalCode
import com.prisalin.remote.model.creditScoring.RequestCreditScoringOtpRemote
import com.prisalin.remote.model.creditScoring.ResponseCreditInquiryConfigRemote
import com.prisalin.remote.model.creditScoring.ResponseCreditScoringOnBoardingWalkThroughRemote
import com.prisalin.remote.model.creditScoring.ResponseCreditScoringOtpRemote
import com.prisalin.remote.model.creditScoring.ResponseCreditScoringPayInfoRemote
import com.prisalin.remote.model.creditScoring.ResponseInquiryCreditScoreRemote
import com.prisalin.remote.model.creditScoring.ResponsePostNationalCodeRemote
import com.prisalin.repository.utils.NetworkBoundResourceWithoutCatch

import repository.CreditScoringRepository

import i10.toErrorInfo

import creditdetail.CreditDetailResource

import mappers.toConfigDomain

import kotlinx.coroutines.Deferred

import preferences.SharedPreference

import datasource.CreditRemoteSource

/**
 * The handler is passed to every resource object here and to the config error path, so each
 * request shares the same error handling.
 */
class CreditScoringRepositoryImpl(
    private val dataSource: CreditRemoteSource,
    private val sharedPreference: SharedPreference,
    val handler: ErrorHandler
) : CreditScoringRepository {

    /**
     * Wraps the national code in RequestBodyNationalCode and posts it. The mapped response carries
     * the tracking code that later calls such as getPayInfo, creditDetail and requestOtp take as
     * input.
     */
    override suspend fun postNationalCode(
        nationalCode: String
    ): LiveData<Resource<ResponsePostNationalCodeDomain>> = object :
        NetworkBoundResourceWithoutCatch<ResponsePostNationalCodeDomain, ResponsePostNationalCodeRemote>(
            handler
        ) {
        override fun createRequest(): Deferred<ResponsePostNationalCodeRemote> =
            dataSource.postNationalCode(RequestBodyNationalCode(nationalCode = nationalCode))


        // trackingCode is force-unwrapped, so a response without it throws NullPointerException
        // inside mapResult. The other fields are copied as they arrive, with the remote color
        // field going into colors.
        override fun mapResult(response: ResponsePostNationalCodeRemote): ResponsePostNationalCodeDomain =
            ResponsePostNationalCodeDomain(
                trackingCode = response.trackingCode!!,
                colors = response.color,
                imageId = response.imageId,
                title = response.title,
                termsUrl = response.termsUrl
            )

    }.build().getResult()

    override suspend fun mainCreditScoring(): LiveData<Resource<ResponseMainCreditScoringDomain>> =
        object : NetworkBoundResourceWithoutCatch<ResponseMainCreditScoringDomain, ResponseCreditScoringHistoryRemote>(handler) {
            override fun createRequest(): Deferred<ResponseCreditScoringHistoryRemote> = dataSource.mainCreditScoring()

            // A missing note block gives empty first and second notes and an empty fee list. Each
            // feeDetail element is destructured into its first two components to build a FeeDetail
            // of title and value.
            override fun mapResult(response: ResponseCreditScoringHistoryRemote): ResponseMainCreditScoringDomain =
                ResponseMainCreditScoringDomain(
                    items = response.items.map {
                        // Every null field in a history item gets a default: 0 for score and
                        // color, an empty string for the text fields. For example, an item with
                        // score null and scoreDesc "A" maps to CreditScoringHistory(0, "A", "",
                        // "", 0, "", "").
                        CreditScoringHistory(it.score ?: 0, it.scoreDesc.orEmpty(), it.riskDesc.orEmpty(), it.reportDate.orEmpty(),
                            it.color ?: 0, it.trackingCode.orEmpty(), it.iconUrl.orEmpty())
                    },
                    firstNote = response.note?.firstNote.orEmpty(),
                    secondNote = response.note?.secondNote.orEmpty(),
                    feeDetail = response.note?.feeDetail.orEmpty().map { (title, value) -> FeeDetail(title, value) }
                )
        }.build().getResult()

    override suspend fun getWalkThrough(): LiveData<Resource<ResponseWalkThroughCreditScoringOnBoardingDomain>> =
        object :
            NetworkBoundResourceWithoutCatch<ResponseWalkThroughCreditScoringOnBoardingDomain, ResponseCreditScoringOnBoardingWalkThroughRemote>(
                handler
            ) {
            override fun createRequest(): Deferred<ResponseCreditScoringOnBoardingWalkThroughRemote> =
                dataSource.getWalkThrough()


            // A null walkThrough list gives an empty list. A null entry inside it still yields a
            // domain item, with empty title, image and description. A null items list stays null
            // in the domain item rather than becoming empty, while null inner items get empty
            // strings and bold false. The remote imageId is stored as imageUrl.
            override fun mapResult(response: ResponseCreditScoringOnBoardingWalkThroughRemote): ResponseWalkThroughCreditScoringOnBoardingDomain {
                return ResponseWalkThroughCreditScoringOnBoardingDomain(
                    walkThrough = response.walkThrough?.map { scoring ->
                        WalkThroughCreditScoringDomain(
                            title = scoring?.title ?: "",
                            imageUrl = scoring?.imageId ?: "",
                            description = scoring?.description ?: "",
                            items = scoring?.items?.map { items ->
                                WalkThroughAmountsCreditScoringDomain(
                                    title = items?.title ?: "",
                                    value = items?.value ?: "",
                                    bold = items?.bold ?: false,
                                )
                            }
                        )
                    } ?: emptyList()
                )
            }

        }.build().getResult()

    /**
     * Passes both codes and the shared handler to CreditDetailResource, which builds the request
     * and the mapping; this method only triggers build and returns its LiveData.
     */
    override suspend fun creditDetail(
        trackingCode: String,
        nationalCode: String
    ): LiveData<Resource<ResponseCreditDetailDomain>> = CreditDetailResource(
        dataSource,
        trackingCode,
        nationalCode,
        handler
    ).build().getResult()


    /**
     * Stores the onboarding flag in shared preferences; getOnBoardingState reads the same value
     * back.
     */
    override suspend fun setFlag(flag: Boolean) {
        sharedPreference.setFlag(flag)
    }

    /**
     * Emits exactly one success with the stored flag, with no loading or error state, since it
     * makes no network call.
     */
    override fun getOnBoardingState(): LiveData<Resource<Boolean>> =
        liveData { emit(Resource.success(sharedPreference.getFlag())) }

    /**
     * The pair is split positionally: first, an Int, and second, a String, go to
     * inquiryCreditScore in that order.
     */
    override suspend fun inquiryCreditScore(param: Pair<Int, String>): LiveData<Resource<ResponseInquiryCreditScoreDomain>> =
        object :
            NetworkBoundResourceWithoutCatch<ResponseInquiryCreditScoreDomain, ResponseInquiryCreditScoreRemote>(
                handler
            ) {
            override fun createRequest(): Deferred<ResponseInquiryCreditScoreRemote> =
                dataSource.inquiryCreditScore(param.first, param.second)

            // A missing color defaults to 0, compute to false, and image and scoreResult to empty
            // strings; the remote image field becomes icon.
            override fun mapResult(response: ResponseInquiryCreditScoreRemote): ResponseInquiryCreditScoreDomain =
                ResponseInquiryCreditScoreDomain(
                    color = response.color ?: 0,
                    compute = response.compute ?: false,
                    icon = response.image ?: "",
                    scoreResult = response.scoreResult ?: ""
                )

        }.build().getResult()

    /**
     * Unlike the other calls this is not suspend and builds its LiveData with the liveData
     * builder. Observers always see loading first, then either success or error.
     */
    override fun getCreditScoringConfig(): LiveData<Resource<ResponseCreditScoringConfigDomain>> =
        liveData {
            // Loading is emitted with null data before the request starts, so the UI can react
            // before the call returns.
            emit(Resource.loading(null))
            try {
                // The remote result is converted with toConfigDomain; a throw from either the call
                // or the mapping lands in the catch below.
                val remote = dataSource.getCreditScoringConfig()
                emit(Resource.success(remote.toConfigDomain()))
            } catch (throwable: Throwable) {
                // The throwable goes through the shared handler, and its result is converted with
                // toErrorInfo; the error Resource carries no data. For example, a failing call
                // gives loading(null) then error(info, null).
                val errorInfo = handler.handleError(throwable, true)
                emit(Resource.error(errorInfo.toErrorInfo(), null))
            }

        }

    override suspend fun getPayInfo(trackingCode: String): LiveData<Resource<ResponseCreditScoringGetPayInfoDomain>> =
        object :
            NetworkBoundResourceWithoutCatch<ResponseCreditScoringGetPayInfoDomain, ResponseCreditScoringPayInfoRemote>(
                handler
            ) {
            override fun createRequest(): Deferred<ResponseCreditScoringPayInfoRemote> =
                dataSource.getPayInfo(trackingCode)


            // ticket, payUrl and fallbackUrl are all force-unwrapped, so a response missing any
            // one of them throws NullPointerException during mapping.
            override fun mapResult(response: ResponseCreditScoringPayInfoRemote): ResponseCreditScoringGetPayInfoDomain =
                ResponseCreditScoringGetPayInfoDomain(
                    ticket = response.ticket!!,
                    payUrl = response.payUrl!!,
                    fallbackUrl = response.fallbackUrl!!,
                )

        }.build().getResult()

    override suspend fun creditScoringOtpConfig(): LiveData<Resource<ResponseCreditScoreInquiryConfigDomain>> =
        object :
            NetworkBoundResourceWithoutCatch<ResponseCreditScoreInquiryConfigDomain, ResponseCreditInquiryConfigRemote>(
                handler
            ) {
            override fun createRequest(): Deferred<ResponseCreditInquiryConfigRemote> =
                dataSource.getCreditScoringOtpConfig()

            // Missing supportInfo or cancelInquiryInfo blocks still produce domain objects, filled
            // with empty strings, empty keyword lists and a description color of 0. otpDigits
            // defaults to 5 when absent, so a response without it yields a five-digit OTP setting.
            override fun mapResult(response: ResponseCreditInquiryConfigRemote): ResponseCreditScoreInquiryConfigDomain =
                ResponseCreditScoreInquiryConfigDomain(
                    supportInfo = SupportInfoDtoDomain(
                        title = response.supportInfo?.title ?: "",
                        description = response.supportInfo?.description ?: "",
                        keywords = response.supportInfo?.keywords ?: emptyList(),
                    ),
                    cancelInquiryInfo = CancelInfoDtoDomain(
                        title = response.cancelInquiryInfo?.title ?: "",
                        header = response.cancelInquiryInfo?.header ?: "",
                        description = response.cancelInquiryInfo?.description ?: "",
                        descriptionColor = response.cancelInquiryInfo?.descriptionColor ?: 0,
                        keywords = response.cancelInquiryInfo?.keywords ?: emptyList(),
                    ),
                    otpDigits = response.otpDigits ?: 5
                )

        }.build().getResult()

    override suspend fun requestOtp(domain: RequestCreditScoringOtpDomain): LiveData<Resource<ResponseCreditScoringOtpDomain>> =
        object :
            NetworkBoundResourceWithoutCatch<ResponseCreditScoringOtpDomain, ResponseCreditScoringOtpRemote>(
                handler
            ) {
            // A resend goes to its own endpoint
            override fun createRequest(): Deferred<ResponseCreditScoringOtpRemote> {
                // Both branches send the same request body, built only from the tracking code; the
                // resend flag on the domain object picks the endpoint.
                return if (!domain.resend)
                    dataSource.requestOtp(RequestCreditScoringOtpRemote(domain.trackingCode))
                else
                    dataSource.resendOtp(RequestCreditScoringOtpRemote(domain.trackingCode))
            }

            // A missing countdown becomes 0L and a missing resendAvailable becomes false, so
            // absent fields never leave the domain values null.
            override fun mapResult(response: ResponseCreditScoringOtpRemote): ResponseCreditScoringOtpDomain {
                return ResponseCreditScoringOtpDomain(
                    otpCountDown = response.otpCountDown ?: 0L,
                    resendAvailable = response.resendAvailable ?: false
                )
            }
        }.build().getResult()

}

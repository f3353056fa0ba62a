/*
 * Declares the credit backend's HTTP endpoints for Retrofit to implement. One group covers scoring
 * by national code and one-time code; the other covers the stepwise credit flow of profile,
 * scoring, cheques, bank account, payment steps and instalments. Paths are relative to the
 * Retrofit instance's base URL, and each {name} segment is filled from the @Path argument of that
 * name. Deferred calls need a Deferred call adapter on the Retrofit builder; suspend calls return
 * the parsed body and throw when the request fails. The calls share no client state.
 */
package datasource

import com.prisalin.remote.model.credit.RequestCreditCancelActivationRemote
import com.prisalin.remote.model.credit.RequestCreditPreregistrationCorrectionRemote
import com.prisalin.remote.model.credit.ResponseCreditCancelReasonsRemote
import com.prisalin.remote.model.credit.ResponseCreditPlanDisplayRemote
import com.prisalin.remote.model.credit.bankAccountVerification.RequestVerifyBankAccountRemote
import com.prisalin.remote.model.credit.bankAccountVerification.ResponseBankAccountVerificationStateRemote
import com.prisalin.remote.model.credit.bankAccountVerification.ResponseVerifyBankAccountRemote
import com.prisalin.remote.model.credit.cheque.RequestChequeOwnerDataRemote
import com.prisalin.remote.model.credit.cheque.ResponseChequeGuideRemote
import com.prisalin.remote.model.credit.cheque.ResponseChequeOwnerProvincesRemote
import com.prisalin.remote.model.credit.cheque.ResponseChequeOwnerRemote
import com.prisalin.remote.model.credit.cheque.ResponseCreditChequeOnBoardingRemote
import com.prisalin.remote.model.credit.creditDigitalSign.ResponseCreditDigitalSignStateRemote
import com.prisalin.remote.model.credit.installment.RequestCreditInstallmentPaymentConfirmRemote
import com.prisalin.remote.model.credit.installment.ResponseCreditInstallmentPaymentConfigRemote
import com.prisalin.remote.model.credit.installment.ResponseCreditInstallmentPaymentConfirmRemote
import com.prisalin.remote.model.credit.installment.ResponseInstallmentContractSummery
import com.prisalin.remote.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsRemote
import com.prisalin.remote.model.credit.payment.RequestCreditPaymentStepConfigRemote
import com.prisalin.remote.model.credit.payment.ResponseCreditPaymentInfoRemote
import com.prisalin.remote.model.credit.payment.ResponseCreditPaymentStepConfigRemote
import com.prisalin.remote.model.credit.profile.RequestUpdateCreditProfileRemote
import com.prisalin.remote.model.credit.profile.ResponseCreditProfileStatusRemote
import com.prisalin.remote.model.credit.profile.ResponseCreditUserFieldsRemote
import com.prisalin.remote.model.credit.profile.ResponseUpdateCreditProfile
import com.prisalin.remote.model.credit.scoringStep.RequestCreditStepScoringOtpVerifyRemote
import com.prisalin.remote.model.credit.scoringStep.ResponseCreditScoreInitRemote
import com.prisalin.remote.model.credit.scoringStep.ResponseCreditScoringStepConfigRemote
import com.prisalin.remote.model.credit.scoringStep.ResponseCreditStepScoreDetailRemote
import com.prisalin.remote.model.credit.scoringStep.ResponseCreditStepScoreInquiryRemote
import com.prisalin.remote.model.credit.scoringStep.ResponseCreditStepScoringOtpRemote
import com.prisalin.remote.model.credit.scoringStep.ResponseCreditStepScoringOtpVerifyRemote
import com.prisalin.remote.model.Result
import com.prisalin.remote.model.creditScoring.ResponseCreditProfileRemote
import com.prisalin.remote.model.creditScoring.RequestBodyNationalCode
import com.prisalin.remote.model.creditScoring.RequestCreditScoringOtpRemote
import com.prisalin.remote.model.creditScoring.ResponseCreditDetailRemote
import com.prisalin.remote.model.creditScoring.ResponseCreditInquiryConfigRemote
import com.prisalin.remote.model.creditScoring.ResponseCreditScoringConfigRemote
import com.prisalin.remote.model.creditScoring.ResponseCreditScoringHistoryRemote
import com.prisalin.remote.model.creditScoring.ResponseCreditScoringOnBoardingWalkThroughRemote
import com.prisalin.remote.model.creditScoring.ResponseCreditScoringOtpRemote
import com.prisalin.remote.model.creditScoring.ResponseCreditScoringPayInfoRemote
import com.prisalin.remote.model.creditScoring.ResponseInquiryCreditScoreRemote
import com.prisalin.remote.model.creditScoring.ResponsePostNationalCodeRemote
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import com.prisalin.remote.model.credit.cheque.RequestPostChequeDetailRemote
import com.prisalin.remote.model.credit.cheque.ResponseChequeDetailRemote
import com.prisalin.remote.model.credit.cheque.ResponsePostChequeDetailRemote
import com.prisalin.remote.model.credit.ibanProfile.ResponseIbanProfileRemote

/** The credit backend's Retrofit service; each part adds its calls as a block of its own. */
interface CreditRemoteSource {

    // credit scoring: national code, fee payment, one-time code, score inquiry and report
    @POST("credit-scoring/national-code")
    fun postNationalCode(@Body body: RequestBodyNationalCode): Deferred<ResponsePostNationalCodeRemote>

    /**
     * Takes no arguments, so the server picks the history records from the request alone.
     */
    @GET("credit-scoring/history")
    fun mainCreditScoring(): Deferred<ResponseCreditScoringHistoryRemote>

    /**
     * Walkthrough content for credit scoring's onboarding, fetched without parameters.
     */
    @GET("credit-scoring/walk-through")
    fun getWalkThrough(): Deferred<ResponseCreditScoringOnBoardingWalkThroughRemote>

    /**
     * trackingCode fills the path and otp is sent as a query parameter, so the code appears in the
     * request URL itself.
     */
    @GET("credit-scoring/{trackingCode}/detail")
    fun creditDetail(@Path("trackingCode") trackingCode: String, @Query("otp") otp: String): Deferred<ResponseCreditDetailRemote>

    /**
     * fundProviderCode is an Int, and Retrofit writes it with toString, so 5 is sent as
     * fundProviderCode=5.
     */
    @GET("credit-scoring/inquiry")
    fun inquiryCreditScore(@Query("fundProviderCode") fundProviderCode: Int, @Query("creditId") creditId: String): Deferred<ResponseInquiryCreditScoreRemote>

    /**
     * A suspend call: the config arrives as the return value, and an HTTP error surfaces as an
     * exception in the calling coroutine. This is a different path from credit/scoring/config
     * further down.
     */
    @GET("credit-scoring/config")
    suspend fun getCreditScoringConfig(): ResponseCreditScoringConfigRemote

    /**
     * Payment details for one tracking code; the caller awaits the Deferred to get the body.
     */
    @GET("credit-scoring/{trackingCode}/pay-info")
    fun getPayInfo(@Path("trackingCode") trackingCode: String): Deferred<ResponseCreditScoringPayInfoRemote>

    /**
     * One-time code configuration, fetched separately from credit-scoring/config above.
     */
    @GET("credit-scoring/otp/config")
    fun getCreditScoringOtpConfig(): Deferred<ResponseCreditInquiryConfigRemote>

    /**
     * Takes the same body type as resendOtp below, so the request built to ask for a code can be
     * sent again unchanged to resend it.
     */
    @POST("credit-scoring/otp")
    fun requestOtp(@Body body: RequestCreditScoringOtpRemote): Deferred<ResponseCreditScoringOtpRemote>

    /**
     * Overloaded by name with the suspend resendOtp(creditId) further down; Kotlin picks between
     * them by argument type, so passing a body selects this credit-scoring endpoint.
     */
    @POST("credit-scoring/otp/resend")
    fun resendOtp(@Body body: RequestCreditScoringOtpRemote): Deferred<ResponseCreditScoringOtpRemote>

    // credit: profile, pre-registration, scoring steps, cheques, bank account, payment steps, instalments
    @GET("credit/{creditId}/user-fields")
    suspend fun getCreditUserFields(@Path("creditId") creditId: String): ResponseCreditUserFieldsRemote

    /**
     * fundProviderCode is a String here but an Int in several calls below; both become the same
     * path text, so 3 and "3" reach one URL. Retrofit URL-encodes path values.
     */
    @POST("credit/{fundProviderCode}/{creditId}/cheque/owner")
    suspend fun postChequeOwnerData(@Path("fundProviderCode") fundProviderCode: String, @Path("creditId") creditId: String, @Body body: RequestChequeOwnerDataRemote): Result

    /**
     * Shares its path with postChequeOwnerData above; only the HTTP method differs.
     */
    @GET("credit/{fundProviderCode}/{creditId}/cheque/owner")
    suspend fun getChequeOwner(@Path("fundProviderCode") fundProviderCode: String, @Path("creditId") creditId: String): ResponseChequeOwnerRemote

    /**
     * Same response type as purchaseDetailsByCreditId below; this one is keyed by a purchase
     * tracking code, that one by credit id.
     */
    @GET("credit/installments/purchases/{trackingCode}")
    suspend fun purchaseDetailsByTrackingCode(@Path("trackingCode") trackingCode: String): ResponseCreditInstallmentPurchaseDetailsRemote

    @GET("credit/{creditId}/installments/purchases")
    suspend fun purchaseDetailsByCreditId(@Path("creditId") creditId: String): ResponseCreditInstallmentPurchaseDetailsRemote

    /**
     * The body comes first in the parameter list. Retrofit matches parameters by annotation, not
     * position, so this order does not change the request.
     */
    @PUT("credit/{fundProviderCode}/{creditId}/profile")
    suspend fun updateCreditProfile(@Body body: RequestUpdateCreditProfileRemote, @Path("fundProviderCode") fundProviderCode: Int, @Path("creditId") creditId: String): ResponseUpdateCreditProfile

    /**
     * A POST with no body; the credit id in the path is the only input.
     */
    @POST("credit/{creditId}/scoring/init")
    suspend fun creditScoreInit(@Path("creditId") creditId: String): ResponseCreditScoreInitRemote

    /**
     * Keyed by fund provider and credit id in the path, whereas verifyBankAccount below carries
     * all of its input in the body.
     */
    @GET("credit/{fundProviderCode}/{creditId}/bank-account/state")
    suspend fun bankAccountVerificationState(@Path("fundProviderCode") fundProviderCode: Int, @Path("creditId") creditId: String): ResponseBankAccountVerificationStateRemote

    @POST("credit/bank-account/verify")
    suspend fun verifyBankAccount(@Body body: RequestVerifyBankAccountRemote): ResponseVerifyBankAccountRemote

    /**
     * Status for one credit id; creditProfile below takes no id.
     */
    @GET("credit/{creditId}/profile/status")
    suspend fun creditProfileStatus(@Path("creditId") creditId: String): ResponseCreditProfileStatusRemote

    /**
     * Both the fund provider and the credit id go in the path.
     */
    @GET("credit/{fundProviderCode}/{creditId}/cheque/guide")
    suspend fun chequeGuide(@Path("fundProviderCode") fundProviderCode: Int, @Path("creditId") creditId: String): ResponseChequeGuideRemote

    /**
     * Returns the shared Result type rather than a dedicated response, as do the other calls here
     * that only report an outcome.
     */
    @POST("credit/{creditId}/pre-registration/correction")
    suspend fun preRegistrationCorrection(@Path("creditId") creditId: String, @Body request: RequestCreditPreregistrationCorrectionRemote): Result

    /**
     * Same endpoint as getCreditProfile below; this one suspends and that one returns Deferred.
     */
    @GET("credit/profile")
    suspend fun creditProfile(): ResponseCreditProfileRemote

    /**
     * Deferred counterpart of creditProfile above; both issue GET credit/profile.
     */
    @GET("credit/profile")
    fun getCreditProfile(): Deferred<ResponseCreditProfileRemote>

    /**
     * No parameters; the server decides what to return from the request alone.
     */
    @GET("credit/plan/display")
    suspend fun creditPlanDisplay(): ResponseCreditPlanDisplayRemote

    /**
     * Lists cancellation reasons; cancelActivation below sends its details only in the request
     * body.
     */
    @GET("credit/cancel-reasons")
    suspend fun getCreditCancelReasons(): ResponseCreditCancelReasonsRemote

    @POST("credit/cancel")
    suspend fun cancelActivation(@Body body: RequestCreditCancelActivationRemote): Result

    /**
     * A different path from credit-scoring/config above: this one is under credit/scoring and
     * returns the step configuration type.
     */
    @GET("credit/scoring/config")
    suspend fun getScoringConfig(): ResponseCreditScoringStepConfigRemote

    /**
     * First of three one-time code calls keyed by creditId: request, resend, then verify.
     */
    @POST("credit/{creditId}/scoring/otp")
    suspend fun requestCreditStepScoringOtp(@Path("creditId") creditId: String): ResponseCreditStepScoringOtpRemote

    /**
     * Suspend overload of the resendOtp name; a String argument selects this endpoint.
     */
    @POST("credit/{creditId}/scoring/otp/resend")
    suspend fun resendOtp(@Path("creditId") creditId: String): ResponseCreditStepScoringOtpRemote

    /**
     * The code being verified travels in the body, and the credit id in the path.
     */
    @POST("credit/{creditId}/scoring/otp/verify")
    suspend fun verifyCreditScoringStepOtp(@Path("creditId") creditId: String, @Body body: RequestCreditStepScoringOtpVerifyRemote): ResponseCreditStepScoringOtpVerifyRemote

    /**
     * Keyed by credit id, whereas the report below is fetched by tracking code.
     */
    @GET("credit/{creditId}/scoring/inquiry")
    suspend fun creditStepScoringInquiry(@Path("creditId") creditId: String): ResponseCreditStepScoreInquiryRemote

    /**
     * The tracking code is the path segment between scoring/ and /report.
     */
    @GET("credit/scoring/{trackingCode}/report")
    suspend fun getCreditStepScoreDetail(@Path("trackingCode") trackingCode: String): ResponseCreditStepScoreDetailRemote

    /**
     * The four payment calls share one request type. Config and step config differ only in path;
     * info and step info do too, with their own response type.
     */
    @POST("credit/payment/config")
    suspend fun creditPaymentConfig(@Body body: RequestCreditPaymentStepConfigRemote): ResponseCreditPaymentStepConfigRemote

    /**
     * Same body and response types as creditPaymentConfig, under the step/config path.
     */
    @POST("credit/payment/step/config")
    suspend fun creditPaymentStepConfig(@Body body: RequestCreditPaymentStepConfigRemote): ResponseCreditPaymentStepConfigRemote

    /**
     * Returns payment info rather than a step config, from the same request type.
     */
    @POST("credit/payment/info")
    suspend fun creditPaymentInfo(@Body body: RequestCreditPaymentStepConfigRemote): ResponseCreditPaymentInfoRemote

    /**
     * The step/info variant of creditPaymentInfo, with the same body and response types.
     */
    @POST("credit/payment/step/info")
    suspend fun creditPaymentStepInfo(@Body body: RequestCreditPaymentStepConfigRemote): ResponseCreditPaymentInfoRemote

    /**
     * A bodyless POST keyed by credit id that answers with the shared Result.
     */
    @POST("credit/{creditId}/retry")
    suspend fun retryServiceError(@Path("creditId") creditId: String): Result

    /**
     * v2 is a literal path segment; this is a bodyless POST returning Result.
     */
    @POST("credit/{creditId}/profile/v2")
    suspend fun creditProfileV2(@Path("creditId") creditId: String): Result

    /**
     * Cheque onboarding content for one credit id.
     */
    @GET("credit/{creditId}/cheque/onboarding")
    suspend fun chequeOnBoarding(@Path("creditId") creditId: String): ResponseCreditChequeOnBoardingRemote

    /**
     * Fund provider and credit id in the path, like the other state reads here.
     */
    @GET("credit/{fundProviderCode}/{creditId}/digital-sign/state")
    suspend fun getDigitalSignState(@Path("fundProviderCode") fundProviderCode: Int, @Path("creditId") creditId: String): ResponseCreditDigitalSignStateRemote

    /**
     * No parameters; returns the provinces response type.
     */
    @GET("credit/provinces")
    suspend fun getProvinces(): ResponseChequeOwnerProvincesRemote

    /**
     * Reads payment config by credit id; the ticket call below carries its input only in the body.
     */
    @GET("credit/{creditId}/installments/payment/config")
    suspend fun getInstallmentPaymentConfig(@Path("creditId") creditId: String): ResponseCreditInstallmentPaymentConfigRemote

    /**
     * A POST with all of its input in the body and no path parameters.
     */
    @POST("credit/installments/payment/ticket")
    suspend fun generateTicketInstallment(@Body body: RequestCreditInstallmentPaymentConfirmRemote): ResponseCreditInstallmentPaymentConfirmRemote

    /**
     * Contract summary for one credit id.
     */
    @GET("credit/{creditId}/contracts")
    suspend fun contractSummary(@Path("creditId") creditId: String): ResponseInstallmentContractSummery

    /**
     * fundProviderCode is a String here, while postChequeDetails below takes an Int and uses
     * termId for the second segment.
     */
    @GET("credit/{fundProviderCode}/{creditId}/cheque")
    suspend fun getChequeDetails(@Path("fundProviderCode") fundProviderCode: String, @Path("creditId") creditId: String): ResponseChequeDetailRemote

    /**
     * The second segment is filled from termId, not a creditId parameter.
     */
    @POST("credit/{fundProviderCode}/{termId}/cheque")
    suspend fun postChequeDetails(@Path("fundProviderCode") fundProviderCode: Int, @Path("termId") termId: String, @Body postChequeDetailsRemote: RequestPostChequeDetailRemote): ResponsePostChequeDetailRemote

    /**
     * Outside credit/: the path resolves to iban/{iban}/profile against the base URL, with the
     * iban URL-encoded.
     */
    @GET("iban/{iban}/profile")
    suspend fun ibanProfile(@Path("iban") iban: String): ResponseIbanProfileRemote
}

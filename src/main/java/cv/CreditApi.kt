/*
 * Declares the credit feature's data calls, each a Resource stream the caller collects or
 * observes. The first group are plain functions returning Flow, so a use case can build the stream
 * anywhere; the later group suspend and need a coroutine before the Flow exists. getCreditProfile
 * is the only call that returns LiveData. Calls typed Resource<Unit> report only success or
 * failure.
 */
package cv

import com.prisalin.mini_domain.model.Resource
import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.credit.RequestCreditCancelActivationDomain
import com.prisalin.mini_domain.model.credit.RequestCreditPaymentStepConfigDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditCancelReasonsDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditPaymentInfoDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditPaymentStepConfigDomain
import com.prisalin.mini_domain.model.credit.bankAccountVerification.RequestVerifyBankAccountDomain
import com.prisalin.mini_domain.model.credit.bankAccountVerification.ResponseBankAccountVerificationStateDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeGuideDomain
import com.prisalin.mini_domain.model.credit.cheque.RequestPostChequeDetailsDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeDetailDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponsePostChequeDetailsDomain
import com.prisalin.mini_domain.model.credit.ibanProfile.ResponseIbanProfileDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseCreditChequeOnBoardingDomain
import com.prisalin.mini_domain.model.credit.creditDigitalSign.ResponseCreditDigitalSignStateDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditProfileDomain
import com.prisalin.mini_domain.model.credit.cheque.RequestBodyChequeOwnerDataDomain
import com.prisalin.mini_domain.model.credit.cheque.RequestGetChequeDetailsDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeOwnerDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeOwnerProvincesDomain
import com.prisalin.mini_domain.model.credit.installment.RequestCreditInstallmentPaymentConfirmDomain
import com.prisalin.mini_domain.model.credit.installment.RequestInstallmentContractsInstallmentsDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseCreditInstallmentPaymentConfigDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseCreditInstallmentPaymentConfirmDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentContractSummeryDomain
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.RequestCreditInstallmentPurchaseDetailsDomain
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsDomain
import com.prisalin.mini_domain.model.credit.preRegistration.RequestCreditPreregistrationCorrectionDomain
import com.prisalin.mini_domain.model.credit.profile.RequestUpdateCreditProfileDomain
import com.prisalin.mini_domain.model.credit.profile.ResponseCreditProfileStatusDomain
import com.prisalin.mini_domain.model.credit.profile.ResponseCreditUserFieldsDomain
import com.prisalin.mini_domain.model.credit.scoringStep.RequestCreditStepScoringOtpVerifyDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditScoreInitDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditScoringConfigDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoreInquiryDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoringOtpDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoringOtpVerifyDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoringReportDomain
import kotlinx.coroutines.flow.Flow

/**
 * The credit repository: profile, pre-registration, scoring steps, cheque owner data, instalments
 * and payment configs. CreditRepositoryImpl (com.prisalin.repository.credit) implements it over the
 * backend's CreditRemoteSource; each call is a cold flow of loading, then success or error.
 */
interface CreditApi {
    /**
     * Takes the id as a plain string and returns the user's credit profile fields.
     */
    fun getCreditProfileFields(param: String): Flow<Resource<ResponseCreditUserFieldsDomain>>
    /**
     * Posts the cheque owner's data; success carries no payload.
     */
    fun postCreditChequeOwnerData(input: RequestBodyChequeOwnerDataDomain): Flow<Resource<Unit>>
    fun getInstallmentPurchaseDetails(param: RequestCreditInstallmentPurchaseDetailsDomain): Flow<Resource<ResponseCreditInstallmentPurchaseDetailsDomain>>
    /**
     * Sends the profile update and reports only success or failure.
     */
    fun updateCreditProfile(param: RequestUpdateCreditProfileDomain): Flow<Resource<Unit>>
    fun creditScoreInit(params: String): Flow<Resource<ResponseCreditScoreInitDomain>>
    fun creditProfileStatus(param: String): Flow<Resource<ResponseCreditProfileStatusDomain>>
    /**
     * Sends the pre-registration correction; success carries no payload.
     */
    fun creditPreRegistrationCorrection(param: RequestCreditPreregistrationCorrectionDomain): Flow<Resource<Unit>>
    fun creditProfile(): Flow<Resource<ResponseCreditProfileDomain>>
    /**
     * Returns the scoring config as a Flow, unlike CreditScoringRepository's config call, which
     * returns LiveData of a different config type.
     */
    fun getCreditScoringConfig(): Flow<Resource<ResponseCreditScoringConfigDomain>>
    /**
     * Requesting the scoring code and resending it (requestCreditStepScoringResendOtp) take the
     * same credit id and return the same response type.
     */
    fun requestCreditStepScoringOtp(creditId: String): Flow<Resource<ResponseCreditStepScoringOtpDomain>>
    /**
     * Takes a tracking code rather than a credit id to fetch the scoring report.
     */
    fun creditStepScoringIcsReport(trackingCode: String): Flow<Resource<ResponseCreditStepScoringReportDomain>>
    /**
     * Reports only success or failure for the retry.
     */
    fun retryServiceError(param: String): Flow<Resource<Unit>>
    fun creditProfileV2(param: String): Flow<Resource<Unit>>
    /**
     * Takes the credit id and returns the scoring inquiry's result.
     */
    fun creditStepScoringInquiry(creditId: String): Flow<Resource<ResponseCreditStepScoreInquiryDomain>>
    fun getCreditChequeOwnerData(param: RequestGetChequeDetailsDomain): Flow<Resource<ResponseChequeOwnerDomain>>
    /**
     * Verifies the scoring code carried in the request.
     */
    fun creditScoringStepVerifyOtp(param: RequestCreditStepScoringOtpVerifyDomain): Flow<Resource<ResponseCreditStepScoringOtpVerifyDomain>>
    fun getProvinces(): Flow<Resource<ResponseChequeOwnerProvincesDomain>>
    fun creditInstallmentPaymentConfig(param: String): Flow<Resource<ResponseCreditInstallmentPaymentConfigDomain>>
    /**
     * Confirms an instalment payment and returns its confirmation.
     */
    fun generateTicketInstallment(param: RequestCreditInstallmentPaymentConfirmDomain): Flow<Resource<ResponseCreditInstallmentPaymentConfirmDomain>>
    fun contractSummary(param: RequestInstallmentContractsInstallmentsDomain): Flow<Resource<ResponseInstallmentContractSummeryDomain>>
    /**
     * Same credit id and response type as requestCreditStepScoringOtp.
     */
    fun requestCreditStepScoringResendOtp(creditId: String): Flow<Resource<ResponseCreditStepScoringOtpDomain>>
    /**
     * Takes an (Int, String) pair, the shape UseCaseCreditFormValidationRules takes for a fund
     * provider code and a credit id; getCreditChequeGuide and getCreditDigitalSignState take the
     * same shape.
     */
    suspend fun getBankAccountVerificationState(params: Pair<Int, String>): Flow<Resource<ResponseBankAccountVerificationStateDomain>>
    suspend fun getCreditChequeGuide(params: Pair<Int, String>): Flow<Resource<ResponseChequeGuideDomain>>
    /**
     * UseCaseGetCreditPlanDisplay returns this Flow unchanged to decide whether the credit plan is
     * offered.
     */
    suspend fun getCreditPlanDisplay(): Flow<Resource<Boolean>>
    suspend fun getCreditCancelReasons(): Flow<Resource<ResponseCreditCancelReasonsDomain>>
    /**
     * Observed with a lifecycle owner instead of collected; creditProfile fetches the same domain
     * type as a Flow.
     */
    suspend fun getCreditProfile(): LiveData<Resource<ResponseCreditProfileDomain>>
    /**
     * getCreditPaymentStepInfo takes the same request type but returns the payment info instead of
     * the step config.
     */
    suspend fun getCreditPaymentStepConfig(stepConfigDomain: RequestCreditPaymentStepConfigDomain): Flow<Resource<ResponseCreditPaymentStepConfigDomain>>
    suspend fun getChequeOnBoarding(id: String): Flow<Resource<ResponseCreditChequeOnBoardingDomain>>
    suspend fun getCreditDigitalSignState(pair: Pair<Int, String>): Flow<Resource<ResponseCreditDigitalSignStateDomain>>
    /**
     * Success carries no payload, only that the account verification went through.
     */
    suspend fun verifyBankAccount(request: RequestVerifyBankAccountDomain): Flow<Resource<Unit>>
    suspend fun getCreditPaymentStepInfo(domain: RequestCreditPaymentStepConfigDomain): Flow<Resource<ResponseCreditPaymentInfoDomain>>
    /**
     * The only call typed Resource<Any>, so its payload has no declared shape.
     */
    suspend fun postCreditCancelActivation(domain: RequestCreditCancelActivationDomain): Flow<Resource<Any>>
    /**
     * Takes the same request type as getCreditChequeOwnerData but returns the cheque's details.
     */
    suspend fun getCreditChequeData(data: RequestGetChequeDetailsDomain): Flow<Resource<ResponseChequeDetailDomain>>
    suspend fun postChequeDetails(requestPostChequeDetailsDomain: RequestPostChequeDetailsDomain): Flow<Resource<ResponsePostChequeDetailsDomain>>
    /**
     * Returns the IBAN profile for a string id.
     */
    suspend fun getIbanProfile(id: String): Flow<Resource<ResponseIbanProfileDomain>>
}

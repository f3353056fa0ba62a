package repository

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.creditScoring.RequestCreditScoringOtpDomain
import com.prisalin.mini_domain.model.creditScoring.ResponseCreditScoreInquiryConfigDomain
import com.prisalin.mini_domain.model.creditScoring.ResponseCreditScoringConfigDomain
import com.prisalin.mini_domain.model.creditScoring.ResponseCreditScoringGetPayInfoDomain
import com.prisalin.mini_domain.model.creditScoring.ResponseCreditScoringOtpDomain
import com.prisalin.mini_domain.model.creditScoring.ResponseInquiryCreditScoreDomain
import com.prisalin.mini_domain.model.creditScoring.ResponseMainCreditScoringDomain
import com.prisalin.mini_domain.model.creditScoring.ResponsePostNationalCodeDomain
import com.prisalin.mini_domain.model.creditScoring.ResponseWalkThroughCreditScoringOnBoardingDomain
import com.prisalin.mini_domain.model.credit_scoring.ResponseCreditDetailDomain

/**
 * Credit scoring: the national code starts an inquiry (its tracking code), whose fee is paid through
 * the payment SDK; a one-time code then opens the report. CreditScoringRepositoryImpl implements it.
 */
interface CreditScoringRepository {
    suspend fun postNationalCode(nationalCode: String): LiveData<Resource<ResponsePostNationalCodeDomain>>
    /** The user's past inquiries with their scores, the screen's notes and the fee's parts. */
    suspend fun mainCreditScoring(): LiveData<Resource<ResponseMainCreditScoringDomain>>
    suspend fun getWalkThrough(): LiveData<Resource<ResponseWalkThroughCreditScoringOnBoardingDomain>>
    suspend fun creditDetail(trackingCode: String, nationalCode: String): LiveData<Resource<ResponseCreditDetailDomain>>
    suspend fun setFlag(flag: Boolean)
    /** The onboarding seen (the flag setFlag stores). */
    fun getOnBoardingState(): LiveData<Resource<Boolean>>
    suspend fun inquiryCreditScore(param: Pair<Int, String>): LiveData<Resource<ResponseInquiryCreditScoreDomain>>
    fun getCreditScoringConfig(): LiveData<Resource<ResponseCreditScoringConfigDomain>>
    suspend fun getPayInfo(trackingCode: String): LiveData<Resource<ResponseCreditScoringGetPayInfoDomain>>
    suspend fun creditScoringOtpConfig(): LiveData<Resource<ResponseCreditScoreInquiryConfigDomain>>
    suspend fun requestOtp(domain: RequestCreditScoringOtpDomain): LiveData<Resource<ResponseCreditScoringOtpDomain>>
}

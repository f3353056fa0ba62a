package datasource

import com.prisalin.remote.model.creditScoring.RequestBodyNationalCode
import com.prisalin.remote.model.creditScoring.RequestCreditScoringOtpRemote
import com.prisalin.remote.model.creditScoring.ResponseCreditDetailRemote
import com.prisalin.remote.model.creditScoring.ResponseCreditInquiryConfigRemote
import com.prisalin.remote.model.creditScoring.ResponseCreditScoringConfigRemote
import com.prisalin.remote.model.creditScoring.ResponseCreditScoringOnBoardingWalkThroughRemote
import com.prisalin.remote.model.creditScoring.ResponseCreditScoringOtpRemote
import com.prisalin.remote.model.creditScoring.ResponseCreditScoringPayInfoRemote
import com.prisalin.remote.model.creditScoring.ResponseInquiryCreditScoreRemote
import com.prisalin.remote.model.creditScoring.ResponsePostNationalCodeRemote
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The credit backend's Retrofit service; each part adds its calls as a block of its own. */
interface CreditRemoteSource {

    // P9 credit scoring: national code, fee payment, one-time code, score inquiry and report
    @POST("credit-scoring/national-code")
    fun postNationalCode(@Body body: RequestBodyNationalCode): Deferred<ResponsePostNationalCodeRemote>

    @GET("credit-scoring/walk-through")
    fun getWalkThrough(): Deferred<ResponseCreditScoringOnBoardingWalkThroughRemote>

    @GET("credit-scoring/{trackingCode}/detail")
    fun creditDetail(@Path("trackingCode") trackingCode: String, @Query("otp") otp: String): Deferred<ResponseCreditDetailRemote>

    @GET("credit-scoring/inquiry")
    fun inquiryCreditScore(@Query("fundProviderCode") fundProviderCode: Int, @Query("creditId") creditId: String): Deferred<ResponseInquiryCreditScoreRemote>

    @GET("credit-scoring/config")
    suspend fun getCreditScoringConfig(): ResponseCreditScoringConfigRemote

    @GET("credit-scoring/{trackingCode}/pay-info")
    fun getPayInfo(@Path("trackingCode") trackingCode: String): Deferred<ResponseCreditScoringPayInfoRemote>

    @GET("credit-scoring/otp/config")
    fun getCreditScoringOtpConfig(): Deferred<ResponseCreditInquiryConfigRemote>

    @POST("credit-scoring/otp")
    fun requestOtp(@Body body: RequestCreditScoringOtpRemote): Deferred<ResponseCreditScoringOtpRemote>

    @POST("credit-scoring/otp/resend")
    fun resendOtp(@Body body: RequestCreditScoringOtpRemote): Deferred<ResponseCreditScoringOtpRemote>
}

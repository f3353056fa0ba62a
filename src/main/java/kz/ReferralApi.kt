package kz

import com.prisalin.remote.model.referral.RequestReferralValidationRemote
import com.prisalin.remote.model.referral.ResponseReferralRemote
import com.prisalin.remote.model.referral.ResponseReferralValidationRemote
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The referral endpoints of the backend (Retrofit): the user's own code and a friend's code. */
interface ReferralApi {
    @GET("referral")
    suspend fun getReferralCode(): ResponseReferralRemote

    @POST("referral/validate")
    suspend fun validateReferralCode(@Body request: RequestReferralValidationRemote): ResponseReferralValidationRemote
}

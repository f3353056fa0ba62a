/*
 * Retrofit suspend calls for the PIN under the security/ paths. Each call suspends until the body
 * is converted to its response model, and throws HttpException on a non-2xx answer. The features
 * and pin paths are the same endpoints that ApiSecurity declares.
 */
package api

import com.prisalin.remote.model.pin.otp.RequestPinOtpRemote
import com.prisalin.remote.model.pin.otp.RequestVerifyPinOtpRemote
import com.prisalin.remote.model.pin.otp.ResponsePinOtpRemote
import com.prisalin.remote.model.pin.otp.ResponseVerifyPinOtpRemote
import com.prisalin.remote.model.pin.settings.ResponseDeletePinRemote
import com.prisalin.remote.model.pin.settings.features.RequestSetProtectedFeaturesRemote
import com.prisalin.remote.model.pin.update.RequestUpdatePinRemote
import com.prisalin.remote.model.pin.update.ResponseUpdatePinRemote
import com.prisalin.remote.model.settings.pin.ResponseProtectedFeaturesRemote
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

/** The PIN's calls as RepositoryPinImpl makes them: its one-time code (a signed-in user without the PIN), change, removal, protected features. */
interface ApiPin {

    /**
     * Reads which features the PIN guards now. It is the same GET as
     * ApiSecurity.getPinProtectedFeatures.
     */
    @GET("security/features")
    suspend fun getPinProtectedFeatures(): ResponseProtectedFeaturesRemote

    @PUT("security/pin")
    suspend fun updatePin(@Body body: RequestUpdatePinRemote): ResponseUpdatePinRemote

    /**
     * Sends the one-time code back to be checked; requestPinOtp is the call that asks for it.
     */
    @POST("security/otp/verify")
    suspend fun verifyPinOtp(@Body body: RequestVerifyPinOtpRemote): ResponseVerifyPinOtpRemote

    @DELETE("security/pin")
    suspend fun deletePin(): ResponseDeletePinRemote

    @POST("security/otp")
    suspend fun requestPinOtp(@Body body: RequestPinOtpRemote): ResponsePinOtpRemote

    /**
     * Answers with the same features model that getPinProtectedFeatures returns.
     */
    @PUT("security/features")
    suspend fun setPinProtectedFeaturesStatus(@Body body: RequestSetProtectedFeaturesRemote): ResponseProtectedFeaturesRemote
}

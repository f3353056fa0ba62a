/*
 * A Retrofit service whose suspend functions each make one call against the client's base URL and
 * return the parsed body.
 */
package nz

import com.prisalin.remote.model.home.ResponseHomeAppFeaturesRemote
import com.prisalin.remote.model.settings.logout.RequestLogoutRemote
import com.prisalin.remote.model.settings.pin.ResponseProtectedFeaturesRemote
import com.prisalin.remote.model.settings.socialpayment.ResponseActivateUserPaymentLinkRemote
import com.prisalin.remote.model.settings.version.ResponseApiVersionsRemote
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The settings screen's endpoints of the backend (Retrofit). */
interface SettingsApi {
    @GET("settings/app-features")
    suspend fun getHomeAppFeatures(): ResponseHomeAppFeaturesRemote

    @GET("pin/features")
    suspend fun getPinProtectedFeatures(): ResponseProtectedFeaturesRemote

    /**
     * A POST with no request body.
     */
    @POST("social-payment/activate")
    suspend fun activateUserPaymentLink(): ResponseActivateUserPaymentLinkRemote

    @GET("app/versions")
    suspend fun getVersions(): ResponseApiVersionsRemote

    /**
     * The reply comes back as a raw ResponseBody and is not parsed, so the caller owns it and has
     * to close it.
     */
    @POST("logout")
    suspend fun logout(@Body request: RequestLogoutRemote): ResponseBody
}

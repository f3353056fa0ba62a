/*
 * Retrofit declarations for the session and the PIN under security/: login and token refresh, plus
 * the PIN change, PIN removal and protected-features calls that ApiPin also declares on the same
 * paths.
 */
package api

import com.prisalin.remote.model.pin.update.RequestUpdatePinRemote
import com.prisalin.remote.model.pin.update.ResponseUpdatePinRemote
import com.prisalin.remote.model.pin.settings.ResponseDeletePinRemote
import com.prisalin.remote.model.pin.settings.features.RequestSetProtectedFeaturesRemote
import com.prisalin.remote.model.security.RequestLoginRemote
import com.prisalin.remote.model.security.RequestRefreshTokenRemote
import com.prisalin.remote.model.security.ResponseLoginRemote
import com.prisalin.remote.model.security.ResponseProtectedFeaturesRemote
import com.prisalin.remote.model.security.ResponseRefreshTokenRemote
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

/** PIN login, changing and removing the PIN, setting the features the PIN protects, and refreshing the session's tokens. */
interface ApiSecurity {

    /**
     * Unlike the rest, this is not a suspend function. It returns a Deferred at once, and the
     * caller awaits it for the login answer; a failed request surfaces at that await.
     */
    @POST("security/login")
    fun loginAsync(@Body requestLoginRemote: RequestLoginRemote): Deferred<ResponseLoginRemote>

    @GET("security/features")
    suspend fun getPinProtectedFeatures(): ResponseProtectedFeaturesRemote

    /**
     * Trades the refresh token in the request body for a new token answer.
     */
    @POST("security/token/refresh")
    suspend fun refreshToken(@Body requestRefreshTokenRemote: RequestRefreshTokenRemote): ResponseRefreshTokenRemote

    @PUT("security/pin")
    suspend fun updatePin(@Body body: RequestUpdatePinRemote): ResponseUpdatePinRemote

    @DELETE("security/pin")
    suspend fun deletePin(): ResponseDeletePinRemote

    @PUT("security/features")
    suspend fun setPinProtectedFeatures(@Body body: RequestSetProtectedFeaturesRemote): ResponseProtectedFeaturesRemote
}

package api

import com.prisalin.remote.model.pin.update.RequestUpdatePinRemote
import com.prisalin.remote.model.pin.update.ResponseUpdatePinRemote
import com.prisalin.remote.model.security.RequestLoginRemote
import com.prisalin.remote.model.security.RequestRefreshTokenRemote
import com.prisalin.remote.model.security.ResponseLoginRemote
import com.prisalin.remote.model.security.ResponseProtectedFeaturesRemote
import com.prisalin.remote.model.security.ResponseRefreshTokenRemote
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

/** PIN login, changing the PIN, the features the PIN protects, and refreshing the session's tokens. */
interface ApiSecurity {

    @POST("security/login")
    fun loginAsync(@Body requestLoginRemote: RequestLoginRemote): Deferred<ResponseLoginRemote>

    @GET("security/features")
    suspend fun getPinProtectedFeatures(): ResponseProtectedFeaturesRemote

    @POST("security/token/refresh")
    suspend fun refreshToken(@Body requestRefreshTokenRemote: RequestRefreshTokenRemote): ResponseRefreshTokenRemote

    @PUT("security/pin")
    suspend fun updatePin(@Body body: RequestUpdatePinRemote): ResponseUpdatePinRemote
}

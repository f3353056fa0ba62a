package wz

import com.prisalin.remote.model.user.RequestTacRemote
import com.prisalin.remote.model.user.ResponseTacRemote
import com.prisalin.remote.model.user.ResponseUpdateStateRemote
import com.prisalin.remote.model.user.ResponseUserProfileRemote
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The user's profile, terms and update state (UserInfoRepositoryImpl's calls). */
interface UserApi {
    @GET("profile")
    suspend fun fetchUserProfile(): ResponseUserProfileRemote

    @POST("users/tac")
    suspend fun getTac(@Body body: RequestTacRemote): ResponseTacRemote

    /** The update state: forced when the app's API version is no longer supported. */
    @GET("appconfigs/force-update")
    suspend fun getForceUpdate(): ResponseUpdateStateRemote

    /** The same answer, read for whether a newer version may be installed. */
    @GET("appconfigs/force-update")
    suspend fun getOptionalUpdate(): ResponseUpdateStateRemote
}

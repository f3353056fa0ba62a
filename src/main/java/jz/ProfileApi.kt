/*
 * Retrofit interface for reading and updating the user's profile and its image. Every call is a
 * suspend function, and each path is resolved against the client's base URL.
 */
package jz

import com.prisalin.remote.model.user.RequestBodyUpdateUserInfo
import com.prisalin.remote.model.user.RequestUpdateImageProfileRemote
import com.prisalin.remote.model.user.ResponseUpdateImageProfileRemote
import com.prisalin.remote.model.user.ResponseUserProfileRemote
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** The user's profile (RepositoryProfileImpl's calls). */
interface ProfileApi {
    /**
     * Returns the whole profile.
     */
    @GET("profile")
    suspend fun getProfile(): ResponseUserProfileRemote

    /**
     * Sends the changed user info as the JSON body and receives the profile back.
     */
    @PUT("profile")
    suspend fun updateProfile(@Body body: RequestBodyUpdateUserInfo): ResponseUserProfileRemote

    /**
     * Uploads the image description in the body.
     */
    @POST("profile/image")
    suspend fun updateImageProfile(@Body body: RequestUpdateImageProfileRemote): ResponseUpdateImageProfileRemote

    /**
     * Retrofit URL-encodes fileId into the path by default.
     */
    @DELETE("profile/image/{fileId}")
    suspend fun deleteImageProfile(@Path("fileId") fileId: String): ResponseUpdateImageProfileRemote
}

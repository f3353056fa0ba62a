/*
 * Retrofit interface for the signed-in devices: getClients lists them, and revoke posts a
 * revocation request, each as one suspending HTTP call.
 */
package rz

import com.prisalin.remote.model.tokenRevocation.RequestRevokeRemote
import com.prisalin.remote.model.tokenRevocation.ResponseGetClientsRemote
import com.prisalin.remote.model.tokenRevocation.ResponseRevokeRemote
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** Backend calls of the signed-in devices screen. */
interface ApiTokenRevocation {

    @GET("security/clients")
    suspend fun getClients(): ResponseGetClientsRemote

    @POST("security/clients/revoke")
    suspend fun revoke(@Body requestRevokeRemote: RequestRevokeRemote): ResponseRevokeRemote
}

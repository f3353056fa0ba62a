package pz

import com.prisalin.remote.model.tac.RequestTacAcceptRemote
import com.prisalin.remote.model.tac.ResponseTacAcceptRemote
import retrofit2.http.Body
import retrofit2.http.POST

/** The terms accepted by the signed-in user (RepositoryTacAcceptImpl). */
interface ApiTac {
    @POST("users/tac/accept")
    suspend fun tacAccept(@Body body: RequestTacAcceptRemote): ResponseTacAcceptRemote
}

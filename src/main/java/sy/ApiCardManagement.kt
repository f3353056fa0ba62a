package sy

import com.prisalin.remote.model.card2card.RequestAttachDebitCardRemote
import com.prisalin.remote.model.card2card.ResponseAttachDebitCardResponse
import com.prisalin.remote.model.card2card.ResponseCardsListC2CRemote
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The backend's card management calls: the user's own and saved cards, and a debit card attached or detached. */
interface ApiCardManagement {
    @GET("cards/management/source")
    suspend fun getCardsSource(): ResponseCardsListC2CRemote

    @GET("cards/management/destination")
    suspend fun getCardsDestination(): ResponseCardsListC2CRemote

    @POST("cards/debit/attach")
    suspend fun attachDebitCard(@Body body: RequestAttachDebitCardRemote): ResponseAttachDebitCardResponse

    @POST("cards/debit/detach")
    suspend fun detachDebitCard(@Body body: RequestAttachDebitCardRemote): ResponseAttachDebitCardResponse
}

package api

import com.prisalin.remote.model.offlinePayment.RequestGetTicketRemote
import com.prisalin.remote.model.offlinePayment.ResponseGetTicketRemote
import com.prisalin.remote.model.offlinePayment.ResponseMarketPlaceDetailsRemote
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The backend's offline payment service (Retrofit): a scanned invoice's details by its tracking code, and its payment ticket. */
interface ApiOfflinePayment {
    @GET("offline-payment/{trackingCode}")
    suspend fun getMarketPlaceDetails(@Path("trackingCode") trackingCode: String): ResponseMarketPlaceDetailsRemote

    @POST("offline-payment/ticket")
    suspend fun createOfflinePaymentTicket(@Body request: RequestGetTicketRemote): ResponseGetTicketRemote
}

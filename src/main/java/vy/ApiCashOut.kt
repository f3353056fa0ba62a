package vy

import com.prisalin.remote.model.cashOutCard.RequestCashOutGetCardProfileRemote
import com.prisalin.remote.model.cashOutCard.ResponseCardProfileRemote
import com.prisalin.remote.model.cashOutCard.ResponseGetCardProfileConfigRemote
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The cash-out card calls the card inquiry makes: the config naming the certificate, the certificate, the card's profile. */
interface ApiCashOut {
    @GET("cash-out/info")
    suspend fun getCardProfileConfig(): ResponseGetCardProfileConfigRemote

    @GET("cash-out/certs/{name}")
    suspend fun getCertificate(@Path("name") path: String): String

    @POST("cash-out/card/profile")
    suspend fun getCardProfile(@Body requestCashOutGetCardProfileRemote: RequestCashOutGetCardProfileRemote): ResponseCardProfileRemote
}

package qz

import com.prisalin.remote.model.taxiPayment.RequestCreateTaxiPaymentPayoffRemote
import com.prisalin.remote.model.taxiPayment.ResponseTaxiPaymentConfigAndDriverInfoRemote
import com.prisalin.remote.model.taxiPayment.ResponseTaxiPaymentCreatePayoffRemote
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The backend's taxi payment service: a taxi's config and driver by its terminal, a fare's payoff. */
interface TaxiPaymentApi {
    @GET("taxi/config")
    suspend fun getConfigAndDriverInfo(
        @Query("terminalId") terminalId: String,
        @Query("institutionId") institutionId: String
    ): ResponseTaxiPaymentConfigAndDriverInfoRemote

    @POST("taxi/payoff")
    suspend fun createPayoff(@Body request: RequestCreateTaxiPaymentPayoffRemote): ResponseTaxiPaymentCreatePayoffRemote
}

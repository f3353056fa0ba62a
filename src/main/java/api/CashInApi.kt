/*
 * Retrofit suspend calls for cash-in: its configuration, a charge request and a voucher code. Each
 * throws HttpException on a non-2xx answer.
 */
package api

import com.prisalin.remote.model.cashin.RequestCashInRemote
import com.prisalin.remote.model.cashin.ResponseCashInPaymentConfigRemote
import com.prisalin.remote.model.cashin.ResponseCashInRemote
import com.prisalin.remote.model.cashin.ResponseCashInVoucherRemote
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The cash-in endpoints of the backend (Retrofit): its limits, charging the wallet, a voucher code. */
interface CashInApi {
    @GET("cash-in/config")
    suspend fun getPaymentConfig(): ResponseCashInPaymentConfigRemote

    @POST("cash-in")
    suspend fun cashIn(@Body request: RequestCashInRemote): ResponseCashInRemote

    /**
     * The voucher code travels in the path, URL-encoded by Retrofit, and the POST carries no body.
     */
    @POST("cash-in/vouchers/{code}")
    suspend fun sendVoucherCode(@Path("code") voucher: String): ResponseCashInVoucherRemote
}

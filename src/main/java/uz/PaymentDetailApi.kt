package uz

import com.prisalin.remote.model.paymentDetail.ResponsePaymentDetailRemote
import com.prisalin.remote.model.paymentDetail.ResponsePaymentDraftDetailRemote
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url

/** The backend's payment detail: a payment's receipt by its tracking code, a draft's at the address it names. */
interface PaymentDetailApi {
    @GET("payments/{trackingCode}/detail")
    suspend fun getPaymentDetail(@Path("trackingCode") trackingCode: String): ResponsePaymentDetailRemote

    @GET
    suspend fun getDraftPaymentDetail(@Url draftUrl: String): ResponsePaymentDraftDetailRemote
}

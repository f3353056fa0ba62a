/*
 * Declares the traffic fines endpoints for Retrofit, with paths resolved against the Retrofit
 * instance's base URL. An inquiry is keyed by its tracking code, and its fines and each fine's
 * image sit under that code. Plates are keyed by plate number for auth, verify and delete, and are
 * listed per vehicle type. Because each call is suspend, Retrofit returns the parsed body and
 * throws on HTTP or network failure.
 */
package tz

import com.prisalin.remote.model.ResponseConfirmPaymentRemote
import com.prisalin.remote.model.toll.ResponsePlatesRemote
import com.prisalin.remote.model.trafficInfringement.RequestPlateAuthenticateRemote
import com.prisalin.remote.model.trafficInfringement.RequestTrafficInfringementGetTicketRemote
import com.prisalin.remote.model.trafficInfringement.RequestTrafficInfringementInquiryConfirmRemote
import com.prisalin.remote.model.trafficInfringement.ResponseDeletePlateRemote
import com.prisalin.remote.model.trafficInfringement.ResponseGetInfringementImageResponse
import com.prisalin.remote.model.trafficInfringement.ResponsePlateAuthenticateRemote
import com.prisalin.remote.model.trafficInfringement.ResponseTrafficFinesRemote
import com.prisalin.remote.model.trafficInfringement.ResponseTrafficInfringementConfigRemote
import com.prisalin.remote.model.trafficInfringement.ResponseTrafficInfringementGetTicketRemote
import com.prisalin.remote.model.trafficInfringement.ResponseTrafficInfringementListRemote
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The traffic fines backend (Retrofit). */
interface TrafficInfringementDataSource {
    @GET("traffic-fines/config")
    suspend fun getConfig(): ResponseTrafficInfringementConfigRemote

    /**
     * Lists the fines of a single inquiry, using the tracking code that getTrafficInfringement
     * takes.
     */
    @GET("traffic-fines/inquiries/{trackingCode}/fines")
    suspend fun getTrafficFines(@Path("trackingCode") trackingCode: String): ResponseTrafficFinesRemote

    /**
     * Both path values are nullable here, but Retrofit throws IllegalArgumentException if either
     * is null when the call is made.
     */
    @GET("traffic-fines/inquiries/{trackingCode}/fines/{violationId}/image")
    suspend fun getInfringementImage(
        @Path("trackingCode") trackingCode: String?,
        @Path("violationId") violationId: String?
    ): ResponseGetInfringementImageResponse

    /**
     * Auth and verify take the same body type and post to sibling paths of the same plate.
     */
    @POST("traffic-fines/plates/{plateNo}/auth")
    suspend fun checkPlateAuth(
        @Path("plateNo") plateNo: String,
        @Body request: RequestPlateAuthenticateRemote
    ): ResponsePlateAuthenticateRemote

    @POST("traffic-fines/plates/{plateNo}/auth/verify")
    suspend fun verifyPlateAuth(
        @Path("plateNo") plateNo: String,
        @Body request: RequestPlateAuthenticateRemote
    ): ResponsePlateAuthenticateRemote

    /**
     * Fetches the inquiry itself, the parent of the fines and image paths above.
     */
    @GET("traffic-fines/inquiries/{trackingCode}")
    suspend fun getTrafficInfringement(@Path("trackingCode") trackingCode: String): ResponseTrafficInfringementListRemote

    @DELETE("traffic-fines/plates/{plateNo}")
    suspend fun deletePlate(@Path("plateNo") plateNo: String): ResponseDeletePlateRemote

    /**
     * Creates the payoff ticket with a POST; the name of the call does not mean an HTTP GET.
     */
    @POST("traffic-fines/payoff")
    suspend fun getTrafficInfringementTicket(@Body request: RequestTrafficInfringementGetTicketRemote): ResponseTrafficInfringementGetTicketRemote

    /**
     * The vehicle type goes in the query string as ?vehicleType=…, not in the path.
     */
    @GET("traffic-fines/plates")
    suspend fun getPlates(@Query("vehicleType") vehicleType: String): ResponsePlatesRemote

    /**
     * Answers with the shared payment-confirmation response type, not a traffic-specific one.
     */
    @POST("traffic-fines/inquiries")
    suspend fun inquiryConfirm(@Body request: RequestTrafficInfringementInquiryConfirmRemote): ResponseConfirmPaymentRemote
}

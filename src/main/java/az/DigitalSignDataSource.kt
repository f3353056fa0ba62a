/*
 * Declares the digital sign backend's HTTP calls, whose implementation Retrofit builds
 * (ApiServiceModule creates it on the default Retrofit). Most calls sit under
 * digital-sign/devices/{deviceId}, so they need the device id, while the eKYC and KYC calls do
 * not. Every method is a suspend function that returns the decoded response body itself rather
 * than a Response, so with Retrofit a non-2xx answer is thrown as an exception to the caller
 * instead of being returned.
 */
package az

import com.prisalin.remote.model.ResponseConfirmPaymentRemote
import com.prisalin.remote.model.digitalSign.RequestGenerateDigitalSignRemote
import com.prisalin.remote.model.digitalSign.RequestInitDigitalSignRemote
import com.prisalin.remote.model.digitalSign.RequestSignDocumentDigitalSignRemote
import com.prisalin.remote.model.digitalSign.ResponseAllDocumentsDigitalSignRemote
import com.prisalin.remote.model.digitalSign.ResponseConfigDigitalSignRemote
import com.prisalin.remote.model.digitalSign.ResponseDetailDocumentDigitalSignRemote
import com.prisalin.remote.model.digitalSign.ResponseGenerateDigitalSignRemote
import com.prisalin.remote.model.digitalSign.ResponseSignDocumentDigitalSignRemote
import com.prisalin.remote.model.digitalSign.usersNew.ResponseUserIdentityVerificationEkycRetrieveRemote
import com.prisalin.remote.model.digitalSign.verification.RequestKycVerificationRemote
import com.prisalin.remote.model.digitalSign.verification.ResponseKycVerificationExtRemote
import com.prisalin.remote.model.digitalSign.verification.ResponseKycVerificationRemote
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The digital sign backend (Retrofit). */
interface DigitalSignDataSource {
    /**
     * The generate request is sent as the request body, and the device id fills the path template.
     */
    @POST("digital-sign/devices/{deviceId}/generate")
    suspend fun generate(@Path("deviceId") deviceId: String, @Body body: RequestGenerateDigitalSignRemote): ResponseGenerateDigitalSignRemote

    /**
     * keyExist is sent in the query string as true or false, next to the device id in the path.
     */
    @GET("digital-sign/devices/{deviceId}/config")
    suspend fun getConfig(@Path("deviceId") deviceId: String, @Query("keyExist") keyExist: Boolean): ResponseConfigDigitalSignRemote

    /**
     * The two path values fill the template in its own order, the device id and then the
     * document's tracking code, with the signing data sent as the body.
     */
    @POST("digital-sign/devices/{deviceId}/documents/{trackingCode}/sign")
    suspend fun signDocument(
        @Path("deviceId") deviceId: String,
        @Path("trackingCode") trackingCode: String,
        @Body body: RequestSignDocumentDigitalSignRemote
    ): ResponseSignDocumentDigitalSignRemote

    @POST("digital-sign/devices/{deviceId}/payment")
    suspend fun initPayment(@Path("deviceId") deviceId: String, @Body body: RequestInitDigitalSignRemote): ResponseConfirmPaymentRemote

    @GET("digital-sign/ekyc")
    suspend fun getEkycDetail(): ResponseUserIdentityVerificationEkycRetrieveRemote

    /**
     * origin is a non-null String parameter, so every call sends it as a query parameter beside
     * the body.
     */
    @POST("digital-sign/kyc")
    suspend fun verifyKyc(@Body push: RequestKycVerificationRemote, @Query("origin") origin: String): ResponseKycVerificationRemote

    /**
     * The extended KYC result is fetched by the tracking code alone, with no device in the path.
     */
    @GET("digital-sign/kyc/{trackingCode}/ext")
    suspend fun verifyKycExt(@Path("trackingCode") trackingCode: String): ResponseKycVerificationExtRemote

    @GET("digital-sign/devices/{deviceId}/documents/{trackingCode}")
    suspend fun getDetailDocument(@Path("deviceId") deviceId: String, @Path("trackingCode") trackingCode: String): ResponseDetailDocumentDigitalSignRemote

    /**
     * Lists the device's documents; getDetailDocument above fetches one of them by its tracking
     * code under the same device.
     */
    @GET("digital-sign/devices/{deviceId}/documents")
    suspend fun getAllDocuments(@Path("deviceId") deviceId: String): ResponseAllDocumentsDigitalSignRemote
}

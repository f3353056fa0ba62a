/*
 * Retrofit calls for the social payment gateway, in two forms. setGatewayStatus and
 * getGatewaySetting suspend. The link lookups, the path update and the payment-link post return a
 * Deferred instead, which the caller awaits and where a failed request surfaces.
 */
package api

import com.prisalin.remote.model.socialPayment.RequestPostGatewayPaymentLink
import com.prisalin.remote.model.socialPayment.RequestUpdateGatewayPath
import com.prisalin.remote.model.socialPayment.RequestUpdateGatewayStatus
import com.prisalin.remote.model.socialPayment.ResponseSocialPaymentGatewayConfigRemoteRemote
import com.prisalin.remote.model.socialPayment.ResponseSocialPaymentGatewayPaymentLinkRemote
import com.prisalin.remote.model.socialPayment.ResponseSocialPaymentGetGatewaySettingRemote
import com.prisalin.remote.model.socialPayment.ResponseSocialPaymentGetUserInfoByLinkRemote
import com.prisalin.remote.model.socialPayment.ResponseSocialPaymentSetGatewayStatusRemote
import com.prisalin.remote.model.socialPayment.ResponseSocialPaymentUpdateGatewayPathRemote
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** The social payment endpoints of the backend (Retrofit): the user's gateway and paying a gateway's link. */
interface SocialPaymentApi {
    @PUT("social-payment/gateway/status")
    suspend fun setGatewayStatus(@Body request: RequestUpdateGatewayStatus): ResponseSocialPaymentSetGatewayStatusRemote

    /**
     * The payment link fills the path and is URL-encoded. This call and getGatewayConfig read the
     * same link's user and config from two sibling paths.
     */
    @GET("social-payment/gateway/{link}/user")
    fun getUserInfoByLink(@Path("link") paymentLink: String): Deferred<ResponseSocialPaymentGetUserInfoByLinkRemote>

    @GET("social-payment/gateway/{link}/config")
    fun getGatewayConfig(@Path("link") paymentLink: String): Deferred<ResponseSocialPaymentGatewayConfigRemoteRemote>

    /**
     * Takes no link, unlike the two lookups by link.
     */
    @GET("social-payment/gateway")
    suspend fun getGatewaySetting(): ResponseSocialPaymentGetGatewaySettingRemote

    /**
     * Returns a Deferred rather than suspending, unlike setGatewayStatus, which also PUTs to a
     * gateway sub-path.
     */
    @PUT("social-payment/gateway/path")
    fun updateGatewayPath(@Body request: RequestUpdateGatewayPath): Deferred<ResponseSocialPaymentUpdateGatewayPathRemote>

    @POST("social-payment/gateway/payment-link")
    fun postGatewayPaymentLink(@Body request: RequestPostGatewayPaymentLink): Deferred<ResponseSocialPaymentGatewayPaymentLinkRemote>
}

/*
 * Retrofit calls for the card-to-card service under cards/: banks and config, registering,
 * listing, updating and deleting cards, checking a source card, a card's profile, verifying, the
 * one-time code, payment and repeat transfers. Ten of the calls take the timeout header. In all of
 * them but sendOtp it is a nullable String, and Retrofit leaves out a header whose value is null.
 * Several calls declare a nullable response, so a caller must handle null.
 */
package api

import com.prisalin.remote.model.card2card.RequestBodyCardProfileC2CRemote
import com.prisalin.remote.model.card2card.RequestBodyPaymentC2CRemote
import com.prisalin.remote.model.card2card.RequestC2CDynamicPinRemote
import com.prisalin.remote.model.card2card.RequestCard2CardVerifyRemote
import com.prisalin.remote.model.card2card.RequestCardToCardAmountConfigRemote
import com.prisalin.remote.model.card2card.RequestCheckSourceRemote
import com.prisalin.remote.model.card2card.RequestPutRepeatTransactionRemote
import com.prisalin.remote.model.card2card.RequestSourceCardsRemote
import com.prisalin.remote.model.card2card.RequestUpdateCardC2CRemote
import com.prisalin.remote.model.card2card.ResponseActiveBanksC2CRemote
import com.prisalin.remote.model.card2card.ResponseC2CDynamicPinRemote
import com.prisalin.remote.model.card2card.ResponseC2CHarimCertRemote
import com.prisalin.remote.model.card2card.ResponseCard2CardVerifyRemote
import com.prisalin.remote.model.card2card.ResponseCardProfileC2CRemote
import com.prisalin.remote.model.card2card.ResponseCardToCardAmountConfigRemote
import com.prisalin.remote.model.card2card.ResponseCardsListC2CRemote
import com.prisalin.remote.model.card2card.ResponseCheckSourceRemote
import com.prisalin.remote.model.card2card.ResponseDeleteCardC2CRemote
import com.prisalin.remote.model.card2card.ResponsePaymentC2CRemote
import com.prisalin.remote.model.card2card.ResponsePutRepeatTrasactionRemote
import com.prisalin.remote.model.card2card.ResponseRepeatDeleteTransactionRemote
import com.prisalin.remote.model.card2card.ResponseRepeatTransActionConfigC2CRemote
import com.prisalin.remote.model.card2card.ResponseRepeatTransActionListC2CRemote
import com.prisalin.remote.model.card2card.ResponseUpdateCardC2CRemote
import com.prisalin.remote.model.card2card.cardConfig.ResponseC2CCardConfig
import com.prisalin.remote.model.card2card.register.RequestRegisterCardRemote
import com.prisalin.remote.model.card2card.register.ResponseRegisterCardRemote
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The user's cards, the banks that take part, and card-to-card transfers. The timeout header
 * carries the banks' maximum wait that the active banks answer gave (ActiveBanksCatch).
 */
interface CardToCardApi {

    @GET("cards/banks")
    suspend fun fetchBanks(): ResponseActiveBanksC2CRemote

    /**
     * The value goes out under the header name timeout even though the parameter is called token.
     * A null value sends the request with no timeout header.
     */
    @GET("cards/config")
    suspend fun fetchCardConfig(@Header("timeout") token: String?): ResponseC2CCardConfig

    /** A certificate or public key by its name, as PEM text. */
    @GET("cards/certs/{name}")
    suspend fun getCertContent(@Path("name") name: String?): String

    /**
     * The bank code is URL-encoded into the path. The nullable return type lets a 204 or 205
     * answer come back as null instead of failing.
     */
    @GET("cards/harim-cert/{bankCode}")
    suspend fun getHarimCert(@Path("bankCode") bankCode: String): ResponseC2CHarimCertRemote?

    @POST("cards/register")
    suspend fun registerCard(
        @Header("timeout") token: String?,
        @Body input: RequestRegisterCardRemote,
        @Query("cardZone") cardZone: Int?
    ): ResponseRegisterCardRemote

    /**
     * Takes the same request model as getDestinationSourceCards; only the path decides which list
     * of cards comes back.
     */
    @POST("cards/source")
    suspend fun getSourceCards(@Header("timeout") token: String?, @Body input: RequestSourceCardsRemote): ResponseCardsListC2CRemote

    /**
     * Same body and header as getSourceCards, posted to the destination path.
     */
    @POST("cards/destination")
    suspend fun getDestinationSourceCards(@Header("timeout") token: String?, @Body input: RequestSourceCardsRemote): ResponseCardsListC2CRemote

    /**
     * Unlike the other card-changing calls, this one sends no timeout header. As in registerCard,
     * cardZone is added as a query only when it is not null.
     */
    @PUT("cards/update")
    suspend fun updateCard(@Body input: RequestUpdateCardC2CRemote, @Query("cardZone") cardZone: Int?): ResponseUpdateCardC2CRemote

    /**
     * The card is chosen by the cardIndex string, which Retrofit URL-encodes into the path.
     */
    @DELETE("cards/{cardIndex}")
    suspend fun deleteCard(@Header("timeout") token: String?, @Path("cardIndex") cardIndex: String): ResponseDeleteCardC2CRemote

    @POST("cards/check-source")
    suspend fun checkSource(@Header("timeout") token: String?, @Body input: RequestCheckSourceRemote): ResponseCheckSourceRemote

    /**
     * The timeout value arrives here as authorization, but it is still sent only under the header
     * name timeout.
     */
    @POST("cards/profile")
    suspend fun getCardProfile(@Header("timeout") authorization: String?, @Body body: RequestBodyCardProfileC2CRemote): ResponseCardProfileC2CRemote

    /**
     * Likewise, the timeout value is passed as number and sent as the timeout header.
     */
    @POST("cards/verify")
    suspend fun verifyCard(@Header("timeout") number: String?, @Body input: RequestCard2CardVerifyRemote): ResponseCard2CardVerifyRemote

    /**
     * Needs no timeout header. It answers with the amount configuration for the request's payment.
     */
    @POST("cards/payment-config")
    suspend fun getPaymentConfig(@Body input: RequestCardToCardAmountConfigRemote): ResponseCardToCardAmountConfigRemote

    /**
     * Here the timeout header is a non-null String, so this call always sends it. The answer type
     * is nullable, so a 204 or 205 comes back as null.
     */
    @POST("cards/otp")
    suspend fun sendOtp(@Header("timeout") timeout: String, @Body input: RequestC2CDynamicPinRemote): ResponseC2CDynamicPinRemote?

    @POST("cards/payment")
    suspend fun payment(@Body input: RequestBodyPaymentC2CRemote, @Header("timeout") token: String?): ResponsePaymentC2CRemote?

    @GET("cards/repeat")
    suspend fun getRepeatTransAction(): ResponseRepeatTransActionListC2CRemote?

    @GET("cards/repeat/config")
    suspend fun getRepeatTransActionConfig(): ResponseRepeatTransActionConfigC2CRemote?

    @PUT("cards/repeat")
    suspend fun putRepeatTransaction(@Body input: RequestPutRepeatTransactionRemote): ResponsePutRepeatTrasactionRemote?

    @DELETE("cards/repeat/{id}")
    suspend fun deleteRepeatTransaction(@Path("id") id: String): ResponseRepeatDeleteTransactionRemote?
}

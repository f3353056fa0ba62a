/*
 * Retrofit service for the cash-out and wallet-transfer endpoints. Each suspend method makes one
 * request and returns the parsed body, and throws on a non-success HTTP status instead of
 * returning. The first three serve the card inquiry in order: the config naming a certificate,
 * that certificate, then the card's profile. The rest cover card registration, active banks,
 * recommendations and wallet transfers.
 */
package vy

import com.prisalin.remote.model.cashOutCard.RequestCashOutGetCardProfileRemote
import com.prisalin.remote.model.cashOutCard.RequestPostCardSourceRemote
import com.prisalin.remote.model.cashOutCard.RequestRegisterCardCashOutRemote
import com.prisalin.remote.model.cashOutCard.ResponseActiveBanksRemote
import com.prisalin.remote.model.cashOutCard.ResponseCashOutRecommendationRemote
import com.prisalin.remote.model.cashOutCard.ResponseGetCashOutInfoRemote
import com.prisalin.remote.model.cashOutCard.ResponsePostCardSourceRemote
import com.prisalin.remote.model.cashOutCard.ResponseRegisterCardCashOutRemote
import com.prisalin.remote.model.cashOutCard.fromWallet.RequestCreateWalletTransferTicketRemote
import com.prisalin.remote.model.cashOutCard.fromWallet.ResponseCreateWalletTransferTicketRemote
import com.prisalin.remote.model.cashOutCard.fromWallet.ResponseWalletsTransferConfigRemote
import com.prisalin.remote.model.user.ResponseUserProfileRemote
import com.prisalin.remote.model.cashOutCard.ResponseCardProfileRemote
import com.prisalin.remote.model.cashOutCard.ResponseGetCardProfileConfigRemote
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The cash-out card calls the card inquiry makes: the config naming the certificate, the certificate, the card's profile. */
interface ApiCashOut {
    /**
     * Shares its path with getCashoutCardInfo; the two differ only in the model the same response
     * is read into.
     */
    @GET("cash-out/info")
    suspend fun getCardProfileConfig(): ResponseGetCardProfileConfigRemote

    /**
     * The name is a path segment, so Retrofit percent-encodes any slash in it; getCashOutCertFile
     * requests this same path.
     */
    @GET("cash-out/certs/{name}")
    suspend fun getCertificate(@Path("name") path: String): String

    @POST("cash-out/card/profile")
    suspend fun getCardProfile(@Body requestCashOutGetCardProfileRemote: RequestCashOutGetCardProfileRemote): ResponseCardProfileRemote

    // wallet and cash-out (CashOutRepositoryImpl's data source, datasource.CashOutDataSource)
    @POST("cash-out/card")
    suspend fun registerCardCashOut(@Body request: RequestRegisterCardCashOutRemote): ResponseRegisterCardCashOutRemote

    @GET("cards/banks")
    suspend fun getActiveBanks(): ResponseActiveBanksRemote

    @GET("cash-out/info")
    suspend fun getCashoutCardInfo(): ResponseGetCashOutInfoRemote

    @POST("cards/source")
    suspend fun postCardSource(@Body request: RequestPostCardSourceRemote): ResponsePostCardSourceRemote

    /**
     * Retrofit drops a query parameter whose value is null, so with billType null the URL carries
     * only the type parameter.
     */
    @GET("cash-out/recommendations")
    suspend fun getRecommendation(@Query("type") type: String, @Query("billType") billType: String?): ResponseCashOutRecommendationRemote

    @GET("wallets/transfer/config")
    suspend fun getWalletTransferConfig(): ResponseWalletsTransferConfigRemote

    /**
     * This certificate comes from cards/certs, unlike the cash-out/certs path used by
     * getCertificate and getCashOutCertFile.
     */
    @GET("cards/certs/{name}")
    suspend fun getBankCertFile(@Path("name") name: String): String

    /**
     * The cell number goes into the path as given, apart from Retrofit's encoding; no format check
     * happens here.
     */
    @GET("wallets/profile/{cellNumber}")
    suspend fun getProfileByCellNumber(@Path("cellNumber") cellNumber: String): ResponseUserProfileRemote

    @GET("cash-out/certs/{name}")
    suspend fun getCashOutCertFile(@Path("name") name: String): String

    @POST("wallets/transfer/ticket")
    suspend fun createWalletTransferTicket(@Body request: RequestCreateWalletTransferTicketRemote): ResponseCreateWalletTransferTicketRemote
}

/*
 * Declares the card endpoints as Retrofit suspend functions. Each annotation gives the HTTP method
 * and a path relative to the Retrofit base URL. Segments in braces are filled from the @Path
 * arguments, and @Body objects are serialized by the converter the Retrofit instance was built
 * with. A non-2xx answer makes the call throw an HttpException instead of returning the response
 * type.
 */
package com.prisalin.remote.datasource

import com.prisalin.remote.model.card2card.RequestBodyCardProfileRemote
import com.prisalin.remote.model.card2card.RequestCard2CardVerifyRemote
import com.prisalin.remote.model.card2card.RequestCardToCardUpdateCardRemote
import com.prisalin.remote.model.card2card.RequestCheckSourceRemote
import com.prisalin.remote.model.card2card.RequestSourceCardsRemote
import com.prisalin.remote.model.card2card.ResponseCard2CardVerifyRemote
import com.prisalin.remote.model.card2card.ResponseCardProfileRemote
import com.prisalin.remote.model.card2card.ResponseCardToCardActiveBanksRemote
import com.prisalin.remote.model.card2card.ResponseCardToCardConfigRemote
import com.prisalin.remote.model.card2card.ResponseCardToCardDeleteCardRemote
import com.prisalin.remote.model.card2card.ResponseCardToCardUpdateCardRemote
import com.prisalin.remote.model.card2card.ResponseCheckSourceRemote
import com.prisalin.remote.model.card2card.ResponseSourceCardsListRemote
import com.prisalin.remote.model.card2card.ResponseTargetCardsListRemote
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** The backend's card calls that the card-to-card screens' repository (repository.card2card) makes. */
interface RemoteDataSource {
    @GET("cards/banks")
    suspend fun getActiveBanks(): ResponseCardToCardActiveBanksRemote

    @GET("cards/management/destination")
    suspend fun getTargetCardsList(): ResponseTargetCardsListRemote

    /**
     * The response body is returned as a String, and name fills the {name} path segment.
     */
    @GET("cards/certs/{name}")
    suspend fun getBankCertFile(@Path("name") name: String): String

    /**
     * Requests the same endpoint as getBankCertFile, with the same argument and the same return
     * type.
     */
    @GET("cards/certs/{name}")
    suspend fun getCertificate(@Path("name") name: String): String

    /**
     * Sent as a POST: the card details the profile is looked up by travel in the request body.
     */
    @POST("cards/profile")
    suspend fun getCardProfile(@Body body: RequestBodyCardProfileRemote): ResponseCardProfileRemote

    @POST("cards/verify")
    suspend fun verifyCard(@Body body: RequestCard2CardVerifyRemote): ResponseCard2CardVerifyRemote

    @GET("cards/config")
    suspend fun getConfig(): ResponseCardToCardConfigRemote

    /**
     * Sent as a PUT; UpdateCardMapper builds the body from the card index, its alias and its
     * pinned state.
     */
    @PUT("cards/update")
    suspend fun updateCard(@Body body: RequestCardToCardUpdateCardRemote): ResponseCardToCardUpdateCardRemote

    /**
     * The body carries the restrictions and orders that filter and sort the list, as
     * RequestSourceCardsMapper builds them.
     */
    @POST("cards/source")
    suspend fun getSourceCardsList(@Body body: RequestSourceCardsRemote): ResponseSourceCardsListRemote

    @POST("cards/check-source")
    suspend fun checkSource(@Body body: RequestCheckSourceRemote): ResponseCheckSourceRemote

    /**
     * Retrofit URL-encodes cardIndex when it places the value into the path.
     */
    @DELETE("cards/{cardIndex}")
    suspend fun deleteCard(@Path("cardIndex") cardIndex: String): ResponseCardToCardDeleteCardRemote
}

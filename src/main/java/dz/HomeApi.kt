/*
 * Declares the home screen's backend calls for Retrofit, which builds the implementation. Each
 * method is a suspend call whose path is resolved against the client's base URL, and whose answer
 * is converted into the named remote model. Reads use GET, while reordering features, opening a
 * badge and marking a message read use POST.
 */
package dz

import com.prisalin.remote.model.home.RequestReorderAppFeaturesRemote
import com.prisalin.remote.model.home.ResponseHomeAppFeaturesRemote
import com.prisalin.remote.model.home.ResponseHomeBannersRemote
import com.prisalin.remote.model.home.ResponseHomeCardsRemote
import com.prisalin.remote.model.home.ResponseInAppMessageReadRemote
import com.prisalin.remote.model.home.ResponseInAppMessageRemote
import com.prisalin.remote.model.home.ResponseOpenStatefulBadgeRemote
import com.prisalin.remote.model.home.ResponseReorderAppFeaturesRemote
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The home screen's endpoints of the backend (Retrofit): mini apps, banners, card sections, in-app message. */
interface HomeApi {
    @GET("home/app-features")
    suspend fun getAppFeatures(): ResponseHomeAppFeaturesRemote

    /**
     * The new order travels as the JSON body, and the answer has its own response type.
     */
    @POST("home/app-features/reorder")
    suspend fun reorderFeatures(@Body request: RequestReorderAppFeaturesRemote): ResponseReorderAppFeaturesRemote

    /**
     * Both ids fill path segments, and Retrofit URL-encodes each value before sending.
     */
    @POST("home/app-features/{featureUid}/badges/{badgeId}/open")
    suspend fun openStatefulBadge(@Path("featureUid") featureUid: String, @Path("badgeId") badgeId: String): ResponseOpenStatefulBadgeRemote

    @GET("home/banners")
    suspend fun getBanners(): ResponseHomeBannersRemote

    /**
     * The four card sections share one response type and differ only in the last path segment.
     */
    @GET("home/cards/wallet")
    suspend fun getWalletCards(): ResponseHomeCardsRemote

    @GET("home/cards/bank")
    suspend fun getBankCards(): ResponseHomeCardsRemote

    @GET("home/cards/credit")
    suspend fun getCreditCards(): ResponseHomeCardsRemote

    @GET("home/cards/bnpl")
    suspend fun getBnplCards(): ResponseHomeCardsRemote

    @GET("home/in-app-message")
    suspend fun getInAppMessage(): ResponseInAppMessageRemote

    /**
     * Only the uid goes out; this POST carries no body.
     */
    @POST("home/in-app-message/{uid}/read")
    suspend fun readInAppMessage(@Path("uid") uid: String): ResponseInAppMessageReadRemote
}

/*
 * Declares the charity endpoints for Retrofit: the two reads return Deferred values that the
 * caller awaits, while the donation POST is a suspend call.
 */
package xy

import com.prisalin.remote.model.charity.RequestCharityDonationVoucherRemote
import com.prisalin.remote.model.charity.ResponseCharityDonationVoucherRemote
import com.prisalin.remote.model.charity.ResponseCharityMainConfigRemote
import com.prisalin.remote.model.charity.ResponseCharityRecommendationRemote
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** Charity's endpoints: the recommended donations, the organizations' config and a donation. */
interface CharityDataSource {
    /**
     * Retrofit can only return Deferred if a call adapter for Deferred is registered on the
     * instance that builds this interface.
     */
    @GET("charity/recommendations")
    fun getRecommendations(): Deferred<ResponseCharityRecommendationRemote>

    @GET("charity/config")
    fun getMainConfig(): Deferred<ResponseCharityMainConfigRemote>

    @POST("charity/donation")
    suspend fun requestDonationVoucher(@Body request: RequestCharityDonationVoucherRemote): ResponseCharityDonationVoucherRemote
}

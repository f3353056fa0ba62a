package cashback

import com.prisalin.remote.model.cashBack.ResponseCashBackDetailRemote
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Path

/** The cash-back endpoint of the backend (Retrofit, coroutine call adapter): a campaign's cap for this user. */
interface CashBackDataSource {
    @GET("cashback/campaigns/{id}")
    fun fetchCashBackDetail(@Path("id") id: Int): Deferred<ResponseCashBackDetailRemote>
}

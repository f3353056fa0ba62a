package datasource

import com.prisalin.remote.model.transactionDetail.ResponseDonationHistoryDetailsRemote
import com.prisalin.remote.model.transactionDetail.ResponseDraftTransActionDetails
import com.prisalin.remote.model.transactionDetail.ResponseTransactionDetailsRemote
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url

/** The details' endpoints: a transaction by its tracking code, a draft and a donation by the URL the list gave. */
interface TransactionDetailDataSource {
    @GET("transactions/{trackingCode}")
    fun transactionDetail(@Path("trackingCode") url: String): Deferred<ResponseTransactionDetailsRemote>

    @GET
    suspend fun draftTransactionDetails(@Url draftUrl: String): ResponseDraftTransActionDetails

    @GET
    fun donationHistoryDetails(@Url donationHistoryDetailsUrl: String): Deferred<ResponseDonationHistoryDetailsRemote>
}

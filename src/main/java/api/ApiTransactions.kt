package api

import com.prisalin.remote.model.transactions.RequestBodyTransaction
import com.prisalin.remote.model.transactions.ResponseTransactions
import com.prisalin.remote.model.transactions.draft.ResponseDrafts
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/** The transactions endpoints of the backend (Retrofit): the user's drafts and a page of transactions. */
interface ApiTransactions {
    @POST("transactions/drafts")
    suspend fun getDrafts(@Body body: RequestBodyTransaction): ResponseDrafts

    @POST("transactions")
    suspend fun getTransactions(
        @Body body: RequestBodyTransaction,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): ResponseTransactions
}

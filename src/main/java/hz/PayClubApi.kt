package hz

import com.prisalin.remote.model.payclub.ResponsePayClubRemote
import retrofit2.http.GET

/** The pay club's endpoint of the backend (Retrofit): the club's landing page. */
interface PayClubApi {
    @GET("payclub")
    suspend fun getPayClub(): ResponsePayClubRemote
}

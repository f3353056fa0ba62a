/*
 * Declares Retrofit endpoints for ticket sales, each returning a Deferred that the caller awaits
 * to get the parsed body. Reads cover the landing config by id, the main ticket list and one
 * line's configuration, and a POST creates a voucher from a request body. The calls share no
 * state.
 */
package datasource

import com.prisalin.remote.model.namakabroud.RequestCreateVoucher
import com.prisalin.remote.model.namakabroud.ResponseCreateVoucher
import com.prisalin.remote.model.namakabroud.ResponseLineConfigRemote
import com.prisalin.remote.model.namakabroud.ResponseNamakAbroudConfigRemote
import com.prisalin.remote.model.namakabroud.ResponseNamakAbroudMainTicketsRemote
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The backend's telecabin and sledge tickets service: its landing, a line's services, a voucher's purchase. */
interface NamakAbroudDataSource {
    @GET("namak-abroud/{id}/config")
    fun getConfig(@Path("id") id: String): Deferred<ResponseNamakAbroudConfigRemote>

    @GET("namak-abroud/tickets")
    fun getMainTickets(): Deferred<ResponseNamakAbroudMainTicketsRemote>

    /**
     * lineId fills the path, while businessId and terminalId go in the query string; all three are
     * required.
     */
    @GET("namak-abroud/lines/{lineId}")
    fun getLineConfig(
        @Path("lineId") lineId: String,
        @Query("businessId") businessId: String,
        @Query("terminalId") terminalId: String
    ): Deferred<ResponseLineConfigRemote>

    /**
     * The only call that sends a body; everything it needs is inside the request.
     */
    @POST("namak-abroud/vouchers")
    fun createVoucher(@Body request: RequestCreateVoucher): Deferred<ResponseCreateVoucher>
}

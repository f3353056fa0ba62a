/*
 * Declares the Retrofit suspend calls to the toll backend: managing plates, looking up debt per
 * plate, paying it off, auto-pay schedules, the wallet balance and the configs. A plate number or
 * schedule uid goes into the URL path, and adding or paying sends a request body.
 */
package sz

import com.prisalin.remote.model.toll.RequestTollCreateRemote
import com.prisalin.remote.model.toll.ResponseAddPlateRemote
import com.prisalin.remote.model.toll.ResponseAddTollSchedulesRemote
import com.prisalin.remote.model.toll.ResponseGetTollsRemote
import com.prisalin.remote.model.toll.ResponsePlatesRemote
import com.prisalin.remote.model.toll.ResponseTollConfigRemote
import com.prisalin.remote.model.toll.ResponseTollCreateRemote
import com.prisalin.remote.model.toll.ResponseTollRemovePlateRemote
import com.prisalin.remote.model.toll.ResponseTollSchedulesRemote
import com.prisalin.remote.model.toll.ResponseWalletBalanceRemote
import com.prisalin.remote.model.trafficInfringement.RequestAddTollScheduleRemote
import com.prisalin.remote.model.trafficInfringement.RequestTrafficInfringementAddPlateRemote
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The backend's toll service: plates, unpaid tolls and their payment, auto-pay schedules. */
interface TollApi {
    @GET("tolls/config")
    suspend fun getTollConfigs(): ResponseTollConfigRemote

    @GET("tolls/plates")
    suspend fun getPlates(): ResponsePlatesRemote

    /**
     * Adding a plate takes the traffic infringement request model as its body.
     */
    @POST("tolls/plates")
    suspend fun addPlate(@Body request: RequestTrafficInfringementAddPlateRemote): ResponseAddPlateRemote

    /**
     * The plate number goes into the path as given, and Retrofit URL-encodes it.
     */
    @DELETE("tolls/plates/{plateNo}")
    suspend fun removePlate(@Path("plateNo") plateNo: String): ResponseTollRemovePlateRemote

    /**
     * Debt is read for one plate at a time, by the number in the path.
     */
    @GET("tolls/plates/{plateNo}/debt")
    suspend fun getTollDebt(@Path("plateNo") plateNo: String): ResponseGetTollsRemote

    @POST("tolls/payoff")
    suspend fun createTollPayOff(@Body request: RequestTollCreateRemote): ResponseTollCreateRemote

    @GET("tolls/schedules")
    suspend fun getSchedules(): ResponseTollSchedulesRemote

    @POST("tolls/schedules")
    suspend fun addSchedule(@Body request: RequestAddTollScheduleRemote): ResponseAddTollSchedulesRemote

    /**
     * Deleting a schedule answers with the same response type as adding one.
     */
    @DELETE("tolls/schedules/{uid}")
    suspend fun deleteSchedule(@Path("uid") uid: String): ResponseAddTollSchedulesRemote

    @GET("tolls/wallet")
    suspend fun getWalletBalance(): ResponseWalletBalanceRemote
}

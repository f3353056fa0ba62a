/*
 * Retrofit interface for the car debt endpoints. Each suspend function makes one HTTP call and
 * returns the parsed body.
 */
package ry

import com.prisalin.remote.model.carDebtInfo.RequestCarDebtInfoUpsertPlateRemote
import com.prisalin.remote.model.carDebtInfo.ResponseCarDebtInfoConfigRemote
import com.prisalin.remote.model.carDebtInfo.ResponseCarDebtInfoPlatesRemote
import com.prisalin.remote.model.carDebtInfo.ResponseCardDebtInfoUpsertPlateRemote
import com.prisalin.remote.model.Result
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The backend's car debt service: its config and the user's plates. */
interface CarDebtInfoDataSource {
    @GET("car-debt/plates")
    suspend fun getCarDebtInfoPlates(): ResponseCarDebtInfoPlatesRemote

    /**
     * Posts the plate to the same path that lists the plates; the request and response models are
     * named as an upsert.
     */
    @POST("car-debt/plates")
    suspend fun upsertPlate(@Body request: RequestCarDebtInfoUpsertPlateRemote): ResponseCardDebtInfoUpsertPlateRemote

    @GET("car-debt/config")
    suspend fun getCarDebtInfoConfig(): ResponseCarDebtInfoConfigRemote

    /**
     * The plate string fills the {plateNo} path segment.
     */
    @DELETE("car-debt/plates/{plateNo}")
    suspend fun deletePlate(@Path("plateNo") plate: String): Result
}

package crashlytics

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The analytics hits' service (the measurement protocol's collect call, version 1): one hit per
 * event or page view, with its tracker id, device, screen, title, label and hit type.
 */
interface ApiCrashlytics {
    @GET("collect?v=1")
    suspend fun sendHit(
        @Query("av") versionName: String,
        @Query("tid") trackerId: String,
        @Query("cid") clientId: String,
        @Query("sr") screenResolution: String,
        @Query("ea") title: String,
        @Query("ua") userAgent: String,
        @Query("an") packageName: String,
        @Query("el") label: String?,
        @Query("t") hitType: String
    ): retrofit2.Response<Unit>
}

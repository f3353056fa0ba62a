/*
 * Retrofit suspend calls for schedules. GET and POST share the schedules path, so the HTTP method
 * alone tells listing apart from adding. The draft and removal calls sit below that path.
 */
package api

import com.prisalin.app.android.datanetwork.model.schedule.add.RequestAddSchedule
import com.prisalin.app.android.datanetwork.model.schedule.add.ResponseAddSchedule
import com.prisalin.app.android.datanetwork.model.schedule.draft.RequestScheduleDraft
import com.prisalin.app.android.datanetwork.model.schedule.draft.ResponseScheduleDraft
import com.prisalin.app.android.datanetwork.model.schedule.list.ResponseScheduleList
import com.prisalin.app.android.datanetwork.model.schedule.remove.ResponseDeleteSchedule
import com.prisalin.app.android.datanetwork.model.schedule.settings.ResponseScheduleSettings
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The backend's schedules (reminders) service (Retrofit): the user's schedules, their periods, a draft's first run, add, remove. */
interface ScheduleApi {
    @GET("schedules")
    suspend fun allSchedules(): ResponseScheduleList

    /**
     * Takes no input; the periods a schedule can use come back in the settings model.
     */
    @GET("schedules/periods")
    suspend fun periodTimes(): ResponseScheduleSettings

    @POST("schedules")
    suspend fun addSchedule(@Body request: RequestAddSchedule): ResponseAddSchedule

    /**
     * Sends the schedule as a draft request to its own path and gets the draft answer back, apart
     * from addSchedule.
     */
    @POST("schedules/draft")
    suspend fun draftSchedule(@Body request: RequestScheduleDraft): ResponseScheduleDraft

    /**
     * The schedule id goes into the path, URL-encoded by Retrofit, and the DELETE has no body.
     */
    @DELETE("schedules/{id}")
    suspend fun removeSchedule(@Path("id") id: String): ResponseDeleteSchedule
}

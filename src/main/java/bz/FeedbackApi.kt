package bz

import com.prisalin.app.android.datanetwork.model.feedback.RequestFeedback
import com.prisalin.remote.model.settings.feedback.ResponseFeedbackCategoryRemote
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The feedback endpoints of the backend (Retrofit): the categories a message is filed under, a message sent. */
interface FeedbackApi {
    @GET("feedback/categories")
    suspend fun getFeedbackCategories(): ResponseFeedbackCategoryRemote

    @POST("feedback")
    suspend fun sendFeedback(@Body request: RequestFeedback)
}

package cz

import com.prisalin.remote.model.festival.ResponseFestivalDetailRemote
import com.prisalin.remote.model.festival.ResponseUserScoreRemote
import retrofit2.http.GET

/** The festival's endpoints of the backend (Retrofit): its page and the user's score. */
interface FestivalApi {
    @GET("festival/detail")
    suspend fun getFestivalDetail(): ResponseFestivalDetailRemote

    @GET("festival/score")
    suspend fun getUserScore(): ResponseUserScoreRemote
}

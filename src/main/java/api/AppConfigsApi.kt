package api

import com.prisalin.remote.model.appconfig.ResponseForceUpdateStateRemote
import retrofit2.http.GET

/** The app-configs endpoints of the backend (Retrofit); the splash screen's update check. */
interface AppConfigsApi {
    @GET("appconfigs/force-update")
    suspend fun getForceUpdateState(): ResponseForceUpdateStateRemote
}

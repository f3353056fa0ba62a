package cv

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.ResponseHomeAppFeaturesDomain
import com.prisalin.mini_domain.model.settings.logout.RequestLogoutDomain
import com.prisalin.mini_domain.model.settings.pin.ResponseProtectedFeaturesDomain
import com.prisalin.mini_domain.model.settings.version.ResponseApiVersionsDomain
import kotlinx.coroutines.flow.Flow

/**
 * The settings on the server: the settings list's features, the PIN's protected features, the
 * payment link's activation, the app's versions, a badge seen, logout.
 */
interface HttpClientProvider {
    fun getPinProtectedFeatures(): LiveData<Resource<ResponseProtectedFeaturesDomain>>
    fun activeUserPaymentLink(): LiveData<Resource<String>>
    fun getVersions(): Flow<Resource<ResponseApiVersionsDomain>>
    fun updateItemsBadge(id: String): Flow<Resource<Any>>
    fun logoutUser(requestLogout: RequestLogoutDomain): LiveData<Resource<Any>>
    fun getSettingsDynamicItems(): Flow<Resource<ResponseHomeAppFeaturesDomain>>
}

/*
 * login suspends and returns a single Resource, while getPinProtectedFeatures returns LiveData.
 * Its ResponseProtectedFeaturesDomain comes from the security package, not the settings.pin type
 * used by RepositoryPin and HttpClientProvider.
 */
package cv

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.security.RequestSecurityLoginDomain
import com.prisalin.mini_domain.model.security.ResponseProtectedFeaturesDomain
import com.prisalin.mini_domain.model.security.ResponseSecurityLoginDomain

/** PIN login and the features the PIN protects. */
interface RepositorySecurity {
    fun getPinProtectedFeatures(): LiveData<Resource<ResponseProtectedFeaturesDomain>>
    suspend fun login(domain: RequestSecurityLoginDomain): Resource<ResponseSecurityLoginDomain>
}

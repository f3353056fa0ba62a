/*
 * Every call returns a Flow of Resource. updatePin, verifyPinOtp, deletePin and requestPinOtp
 * carry only Unit, with no response body. The two protected-features calls return the settings.pin
 * ResponseProtectedFeaturesDomain, which HttpClientProvider also exposes as LiveData.
 */
package cv

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.pin.otp.RequestPinOtpDomain
import com.prisalin.mini_domain.model.pin.otp.RequestVerifyPinOtpDomain
import com.prisalin.mini_domain.model.pin.settings.RequestSetProtectedFeaturesDomain
import com.prisalin.mini_domain.model.pin.update.RequestUpdatePinDomain
import com.prisalin.mini_domain.model.settings.pin.ResponseProtectedFeaturesDomain
import kotlinx.coroutines.flow.Flow

/** The PIN's calls (com.prisalin.repository.pin.RepositoryPinImpl): its one-time code, change, removal, protected features. */
interface RepositoryPin {
    fun getPinProtectedFeatures(): Flow<Resource<ResponseProtectedFeaturesDomain>>
    fun updatePin(requestUpdatePinDomain: RequestUpdatePinDomain): Flow<Resource<Unit>>
    fun verifyPinOtp(verifyPinOtpDomain: RequestVerifyPinOtpDomain): Flow<Resource<Unit>>
    fun deletePin(): Flow<Resource<Unit>>
    fun requestPinOtp(requestPinOtpDomain: RequestPinOtpDomain): Flow<Resource<Unit>>
    /**
     * Setting the statuses answers with the same type that getPinProtectedFeatures reads.
     */
    fun setPinProtectedFeaturesStatus(requestSetProtectedFeaturesDomain: RequestSetProtectedFeaturesDomain): Flow<Resource<ResponseProtectedFeaturesDomain>>
}

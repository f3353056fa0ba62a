package usecase

import androidx.lifecycle.LiveData
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.AppFeatureDomain
import com.prisalin.mini_domain.model.settings.pin.ResponseProtectedFeaturesDomain
import com.prisalin.mini_domain.model.settings.version.ResponseApiVersionsDomain
import cv.HttpClientProvider
import kotlinx.coroutines.flow.Flow

/** Activates the user's payment link; its answer is the link's user name. */
class ActivePaymentLinkUseCase(private val repository: HttpClientProvider) : UseCaseLiveData<Unit, String>() {
    override suspend fun invoke(param: Unit): LiveData<Resource<String>> = repository.activeUserPaymentLink()
}

/** The features the PIN protects, and how. */
class GetPinProtectedFeaturesUseCase(private val repository: HttpClientProvider) :
    UseCaseLiveData<Unit, ResponseProtectedFeaturesDomain>() {
    override suspend fun invoke(param: Unit): LiveData<Resource<ResponseProtectedFeaturesDomain>> =
        repository.getPinProtectedFeatures()
}

/** A settings feature's badge, seen. */
class SettingsRepository(private val repository: HttpClientProvider) : UseCase<AppFeatureDomain, Any>() {
    override suspend fun invoke(param: AppFeatureDomain): Flow<Resource<Any>> = repository.updateItemsBadge(param.uid)
}

/** The app's version against the latest one: whether it is the latest, its change log and store page. */
class UpdateChecker(private val repository: HttpClientProvider) : UseCase<Unit, ResponseApiVersionsDomain>() {
    override suspend fun invoke(param: Unit): Flow<Resource<ResponseApiVersionsDomain>> = repository.getVersions()
}

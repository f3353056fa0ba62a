package pinusecase

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.pin.settings.RequestSetProtectedFeaturesDomain
import com.prisalin.mini_domain.model.settings.pin.ResponseProtectedFeaturesDomain
import cv.RepositoryPin
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

/** Removes the user's PIN (ViewModelPinSettings). */
class DeletePinUseCase(private val repository: RepositoryPin) : UseCase<Unit, Unit>() {
    override suspend fun invoke(param: Unit): Flow<Resource<Unit>> = repository.deletePin()
}

/** The features the PIN protects (ViewModelPinSettings). */
class GetPinProtectedFeaturesUseCase(private val repository: RepositoryPin) : UseCase<Unit, ResponseProtectedFeaturesDomain>() {
    override suspend fun invoke(param: Unit): Flow<Resource<ResponseProtectedFeaturesDomain>> = repository.getPinProtectedFeatures()
}

/** Sets how the PIN protects the features sent; the user's features back (ViewModelPinSettings). */
class SetPinProtectedFeaturesUseCase(private val repository: RepositoryPin) :
    UseCase<RequestSetProtectedFeaturesDomain, ResponseProtectedFeaturesDomain>() {
    override suspend fun invoke(param: RequestSetProtectedFeaturesDomain): Flow<Resource<ResponseProtectedFeaturesDomain>> =
        repository.setPinProtectedFeaturesStatus(param)
}

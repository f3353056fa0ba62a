/*
 * Delegates the profile picture upload to ProfileRemoteRepository and returns its Flow of Resource
 * unchanged.
 */
package usecase

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.user.RequestImageProfileUpdateDomain
import com.prisalin.mini_domain.model.user.ResponseUpdateImageProfileDomain
import cv.ProfileRemoteRepository
import kotlinx.coroutines.flow.Flow

/** Uploads the cropped picture as the user's profile picture. */
class CropProfileUseCase(private val repository: ProfileRemoteRepository) :
    UseCase<RequestImageProfileUpdateDomain, ResponseUpdateImageProfileDomain>() {
    /**
     * Nothing is cropped or encoded here; the request is passed on as given.
     */
    override suspend fun invoke(param: RequestImageProfileUpdateDomain): Flow<Resource<ResponseUpdateImageProfileDomain>> =
        repository.updateImageProfile(param)
}

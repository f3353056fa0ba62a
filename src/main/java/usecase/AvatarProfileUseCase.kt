package usecase

import com.prisalin.mini_domain.model.Resource
import cv.ProfileRemoteRepository
import kotlinx.coroutines.flow.Flow

/** Deletes the user's profile picture (the picture's id in). */
class AvatarProfileUseCase(private val repository: ProfileRemoteRepository) : UseCase<String, Any>() {
    override suspend fun invoke(param: String): Flow<Resource<Any>> = repository.deleteImageProfile(param)
}

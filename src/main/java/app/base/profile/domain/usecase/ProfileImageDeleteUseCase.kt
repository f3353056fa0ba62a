/*
 * Turns the repository's delete flow into LiveData for the screen, reporting only the status and
 * the error.
 */
package app.base.profile.domain.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.prisalin.mini_domain.model.Resource
import cv.ProfileRemoteRepository
import kotlinx.coroutines.flow.map

/** Deletes the profile picture by its id. */
class ProfileImageDeleteUseCase(private val repository: ProfileRemoteRepository) {
    /**
     * The data is swapped for Unit. Collection starts once the LiveData gets an active observer.
     */
    fun delete(imageId: String): LiveData<Resource<Unit>> =
        repository.deleteImageProfile(imageId).map { Resource(it.status, Unit, it.error) }.asLiveData()
}

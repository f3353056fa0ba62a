package app.base.profile.domain.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.profile.ResponseFileUploadDomain
import com.prisalin.mini_domain.model.user.RequestImageProfileUpdateDomain
import cv.ProfileRemoteRepository
import java.io.File
import kotlinx.coroutines.flow.map

/** Uploads the cropped picture file as the profile picture: its id, and its URL under the profile's image path. */
class ProfileImageUploadUseCase(private val repository: ProfileRemoteRepository, private val imageUrl: String) {
    fun upload(file: File): LiveData<Resource<ResponseFileUploadDomain>> =
        repository.updateImageProfile(RequestImageProfileUpdateDomain(file.readBytes())).map { resource ->
            Resource(resource.status, resource.data?.let { ResponseFileUploadDomain(it.fileId, imageUrl + it.fileId) }, resource.error)
        }.asLiveData()
}

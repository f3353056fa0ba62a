package yw

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.tokenRevocation.ResponseGetClientsDomain
import cv.RepositoryTokenRevocation
import kotlinx.coroutines.flow.Flow

/** The devices signed in to the account, other than this one (currentDeviceId). */
class GetClientsUseCase(private val repository: RepositoryTokenRevocation) {
    operator fun invoke(currentDeviceId: String): Flow<Resource<ResponseGetClientsDomain>> =
        repository.getClients(currentDeviceId)
}

/*
 * Passes a revoke request to the token revocation repository and returns the repository's Flow of
 * Resource as it is, adding no mapping or error handling.
 */
package yw

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.tokenRevocation.RequestRevokeDomain
import com.prisalin.mini_domain.model.tokenRevocation.ResponseRevokeDomain
import cv.RepositoryTokenRevocation
import kotlinx.coroutines.flow.Flow

/** Signs one device out of the account. */
class RevokeUseCase(private val repository: RepositoryTokenRevocation) {
    operator fun invoke(request: RequestRevokeDomain): Flow<Resource<ResponseRevokeDomain>> =
        repository.revoke(request)
}

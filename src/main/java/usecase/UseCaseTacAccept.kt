/*
 * Sends the terms acceptance request to the repository and returns its flow of resources, whose
 * data is Unit, so only status and error matter.
 */
package usecase

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.tac.RequestTacAcceptDomain
import cv.TacAcceptRepository
import kotlinx.coroutines.flow.Flow

/** The terms accepted by the signed-in user (ViewModelTacAccept). */
class UseCaseTacAccept(private val repository: TacAcceptRepository) : UseCase<RequestTacAcceptDomain, Unit>() {
    override suspend fun invoke(param: RequestTacAcceptDomain): Flow<Resource<Unit>> = repository.tacAccept(param)
}

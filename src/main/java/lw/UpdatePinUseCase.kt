package lw

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.pin.update.RequestUpdatePinDomain
import cv.RepositoryPin
import kotlinx.coroutines.flow.Flow

/** The PIN change (com.prisalin.pin.update.ViewModelUpdatePin): the new PIN sent through the PIN's repository. */
class UpdatePinUseCase(private val repositoryPin: RepositoryPin) {
    fun execute(requestUpdatePinDomain: RequestUpdatePinDomain): Flow<Resource<Unit>> =
        repositoryPin.updatePin(requestUpdatePinDomain)
}

package h10

import com.prisalin.mini_domain.model.user.ResponseUpdateStateDomain
import com.prisalin.remote.model.user.ResponseUpdateStateRemote

/** The update state the server answers, with its texts empty where it sent none. */
object UpdateStateMapper {
    fun map(remote: ResponseUpdateStateRemote) = ResponseUpdateStateDomain(
        updateAvailable = remote.updateAvailable ?: false,
        forceUpdate = remote.forceUpdate ?: false,
        storeUrl = remote.storeUrl.orEmpty(),
        imageId = remote.imageId.orEmpty(),
        title = remote.title.orEmpty(),
        message = remote.message.orEmpty(),
    )
}

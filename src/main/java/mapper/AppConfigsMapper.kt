/*
 * Turns the force-update answer into ForceUpdateResponse, reading missing flags as false and
 * missing texts as empty.
 */
package mapper

import com.prisalin.remote.model.appconfig.ResponseForceUpdateStateRemote
import entity.ForceUpdateResponse

fun ResponseForceUpdateStateRemote.toDomain() = ForceUpdateResponse(
    updateAvailable ?: false,
    forceUpdate ?: false,
    storeUrl.orEmpty(),
    imageId.orEmpty(),
    title.orEmpty(),
    message.orEmpty()
)

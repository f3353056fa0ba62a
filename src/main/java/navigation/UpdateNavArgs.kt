package navigation

import com.prisalin.mini_domain.model.user.ResponseUpdateStateDomain
import com.prisalin.navigation.model.update.NavModelForceUpdate

/** The update sheet's argument from an update state answer. */
fun mapToUpdateNavArgs(domain: ResponseUpdateStateDomain) = NavModelForceUpdate(
    updateAvailable = domain.updateAvailable,
    forceUpdate = domain.forceUpdate,
    storeUrl = domain.storeUrl,
    imageUrl = domain.imageId,
    title = domain.title,
    message = domain.message
)

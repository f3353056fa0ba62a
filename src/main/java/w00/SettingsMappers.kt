/*
 * Converts settings payloads between the remote and domain layers. Protected features and API
 * versions come in from the server as domain models, and a logout request goes out as a remote
 * model. Each mapper is a stateless object with a single map function.
 */
package w00

import com.prisalin.mini_domain.model.settings.logout.RequestLogoutDomain
import com.prisalin.mini_domain.model.settings.pin.FeatureItemProtectedStatus
import com.prisalin.mini_domain.model.settings.pin.FeatureItemsDomain
import com.prisalin.mini_domain.model.settings.pin.FeatureKey
import com.prisalin.mini_domain.model.settings.pin.ResponseProtectedFeaturesDomain
import com.prisalin.mini_domain.model.settings.version.ResponseApiVersionsDomain
import com.prisalin.remote.model.settings.logout.RequestLogoutRemote
import com.prisalin.remote.model.settings.pin.ResponseProtectedFeaturesRemote
import com.prisalin.remote.model.settings.version.ResponseApiVersionsRemote

/** The protected features, keyed by the feature's key on the server. */
object ProtectedFeaturesMapper {
    /**
     * A null features map yields an empty list. Each entry's key is resolved through
     * FeatureKey.featureOf, and a null isProtected reaches statusOf as 0.
     */
    fun map(remote: ResponseProtectedFeaturesRemote) = ResponseProtectedFeaturesDomain(
        remote.features.orEmpty().map { (key, item) ->
            FeatureItemsDomain(
                isProtected = FeatureItemProtectedStatus.statusOf(item.isProtected ?: 0),
                editable = item.editable,
                title = item.title,
                key = FeatureKey.featureOf(key)
            )
        }
    )
}

object ApiVersionsMapper {
    fun map(remote: ResponseApiVersionsRemote) =
        ResponseApiVersionsDomain(remote.changelogUrl, remote.storeUrl, remote.latest)
}

object RequestLogoutMapper {
    /**
     * Runs from domain to remote, the reverse of the other mappers, copying the push id and device
     * id by position.
     */
    fun map(domain: RequestLogoutDomain) = RequestLogoutRemote(domain.pushNotificationId, domain.deviceId)
}

/*
 * Converts the server's map of PIN-protected features into the domain's list, with one item for
 * each entry whose value is present.
 */
package featuremapper

import com.prisalin.mini_domain.model.security.ResponseProtectedFeaturesDomain
import com.prisalin.mini_domain.model.settings.pin.FeatureItemProtectedStatus
import com.prisalin.mini_domain.model.settings.pin.FeatureItemsDomain
import com.prisalin.mini_domain.model.settings.pin.FeatureKey
import com.prisalin.remote.model.security.ResponseProtectedFeaturesRemote

/** The features the PIN protects, keyed by their feature codes, as the domain lists them. */
object ProtectedFeaturesMapper {
    /**
     * A null map gives a null list, not an empty one. Entries whose value is null are dropped.
     */
    fun map(remote: ResponseProtectedFeaturesRemote): ResponseProtectedFeaturesDomain =
        ResponseProtectedFeaturesDomain(
            remote.features?.mapNotNull { (key, item) ->
                item?.let {
                    // A missing protected status is read as 0 and a missing key as an empty string
                    // before lookup. Editable and title pass through as they are, null included.
                    FeatureItemsDomain(
                        isProtected = FeatureItemProtectedStatus.statusOf(it.isProtected ?: 0),
                        editable = it.editable,
                        title = it.title,
                        key = FeatureKey.featureOf(key.orEmpty()),
                    )
                }
            }
        )
}

/*
 * Sends the user's chosen PIN protection for each feature to the security API. It then maps the
 * returned feature map back into domain items, all inside one Rx observable.
 */
package features

import api.ApiSecurity
import com.prisalin.app.android.domain.model.security.features.FeatureItemProtectedStatus
import com.prisalin.app.android.domain.model.security.features.FeatureItemsDomain
import com.prisalin.app.android.domain.model.security.features.FeatureKey
import com.prisalin.app.android.domain.model.security.features.RequestSetProtectedFeaturesDomain
import com.prisalin.app.android.domain.model.security.features.ResponseProtectedFeaturesDomain
import com.prisalin.remote.model.pin.settings.features.FeatureItems
import com.prisalin.remote.model.pin.settings.features.RequestSetProtectedFeaturesRemote
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking

/** Sets which features the PIN protects; the user's features as they then stand come back. */
class UseCaseSetPinProtectedFeaturesStatus(private val apiSecurity: ApiSecurity) {

    /**
     * Nothing runs until subscription, and the work then runs on the io scheduler. Any exception
     * from the request or the mapping reaches the subscriber as an error.
     */
    fun execute(parameter: RequestSetProtectedFeaturesDomain): Observable<ResponseProtectedFeaturesDomain> =
        Observable.fromCallable {
            // Items are keyed by their feature key, with a missing key counting as NONE. If two
            // items share a key, the later one wins.
            val request = RequestSetProtectedFeaturesRemote(parameter.features.associate {
                (it.key ?: FeatureKey.NONE).key to FeatureItems(FeatureItemProtectedStatus.statusOf(it.isProtected), it.editable, it.title)
            })
            // runBlocking bridges the suspend call and holds the io thread until the answer
            // arrives.
            val response = runBlocking { apiSecurity.setPinProtectedFeatures(request) }
            // Unlike ProtectedFeaturesMapper, entries with a null value are kept here, with status
            // 0 and null editable and title. A null map gives a null list.
            ResponseProtectedFeaturesDomain(response.features?.map { (key, item) ->
                FeatureItemsDomain(
                    FeatureItemProtectedStatus.statusOf(item?.isProtected ?: 0), item?.editable, item?.title,
                    FeatureKey.featureOf(key.orEmpty())
                )
            })
        }.subscribeOn(Schedulers.io())
}

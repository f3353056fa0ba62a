/*
 * Wraps the suspend call that lists PIN-protected features in an RxJava Observable, running it on
 * the io scheduler and mapping each returned entry to a FeatureItemsDomain.
 */
package jj

import api.ApiSecurity
import com.prisalin.app.android.domain.model.security.features.FeatureItemProtectedStatus
import com.prisalin.app.android.domain.model.security.features.FeatureItemsDomain
import com.prisalin.app.android.domain.model.security.features.FeatureKey
import com.prisalin.app.android.domain.model.security.features.ResponseProtectedFeaturesDomain
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking

/** The features the user's PIN protects, and how (none, PIN, one-time code). */
class PinStatusUseCase(private val apiSecurity: ApiSecurity) {

    /**
     * The parameter is unused. The Observable emits one item and completes; an exception from the
     * call arrives as onError.
     */
    fun execute(parameter: Unit): Observable<ResponseProtectedFeaturesDomain> =
        Observable.fromCallable {
            // runBlocking blocks the io thread chosen by subscribeOn until the suspend call
            // returns.
            val response = runBlocking { apiSecurity.getPinProtectedFeatures() }
            // Null features stay null rather than becoming an empty list. A missing isProtected is
            // read as 0 and a missing key as "".
            ResponseProtectedFeaturesDomain(response.features?.map { (key, item) ->
                FeatureItemsDomain(
                    FeatureItemProtectedStatus.statusOf(item?.isProtected ?: 0), item?.editable, item?.title,
                    FeatureKey.featureOf(key.orEmpty())
                )
            })
        }.subscribeOn(Schedulers.io())
}

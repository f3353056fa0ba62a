/*
 * Bridges the suspending PIN deletion into an RxJava Single.
 */
package usecase

import api.ApiSecurity
import com.prisalin.app.android.domain.model.security.pin.ResponseDeletePinDomain
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking

/** Removes the signed-in user's PIN. */
class UseCaseDeletePin(private val apiSecurity: ApiSecurity) {

    fun execute(parameter: Unit): Single<ResponseDeletePinDomain> =
        Single.fromCallable {
            // runBlocking holds the io thread until deletePin finishes; a throw becomes the
            // Single's error, otherwise a freshly built response is emitted and the call's own
            // result is discarded.
            runBlocking { apiSecurity.deletePin() }
            ResponseDeletePinDomain()
        }.subscribeOn(Schedulers.io())
}

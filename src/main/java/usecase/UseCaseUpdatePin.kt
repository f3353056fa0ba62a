/*
 * Bridges the suspending PIN change into an RxJava Single on the io scheduler.
 */
package usecase

import api.ApiSecurity
import com.prisalin.app.android.domain.model.security.pin.RequestUpdatePinDomain
import com.prisalin.app.android.domain.model.security.pin.ResponseUpdatePinDomain
import com.prisalin.remote.model.pin.update.RequestUpdatePinRemote
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking

/** Changes the signed-in user's PIN to the one given. */
class UseCaseUpdatePin(private val apiSecurity: ApiSecurity) {

    fun execute(parameter: RequestUpdatePinDomain): Single<ResponseUpdatePinDomain> =
        Single.fromCallable {
            // Only the new password is copied into the remote request; runBlocking holds the io
            // thread until the call ends, and a thrown error fails the Single.
            runBlocking { apiSecurity.updatePin(RequestUpdatePinRemote(parameter.password)) }
            ResponseUpdatePinDomain()
        }.subscribeOn(Schedulers.io())
}

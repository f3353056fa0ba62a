/*
 * Performs a PIN login as an RxJava Single. It builds a RequestLoginRemote from the domain
 * request, blocks on the suspend API call on the io scheduler, and turns the reply into a
 * ResponseLoginDomain stamped with the local time it arrived.
 */
package kj

import api.ApiSecurity
import com.prisalin.app.android.domain.model.security.login.RequestLoginDomain
import com.prisalin.app.android.domain.model.security.login.ResponseLoginDomain
import com.prisalin.remote.model.security.RequestLoginRemote
import com.prisalin.remote.model.user.DeviceRemote
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking

/** PIN login: the user's PIN for the features asked for, from this device; fresh tokens back. */
class LoginUseCase(private val apiSecurity: ApiSecurity) {

    /**
     * The Single emits one login result. An exception from the call, or from a missing token
     * field, arrives as onError.
     */
    fun execute(parameter: RequestLoginDomain): Single<ResponseLoginDomain> =
        Single.fromCallable {
            // runBlocking holds the io thread until the call's result is awaited.
            val response = runBlocking {
                // Each requested feature is sent as its key string, and a feature without a key
                // sends null.
                apiSecurity.loginAsync(
                    RequestLoginRemote(
                        features = parameter.features?.map { it.key?.key },
                        password = parameter.password,
                        username = parameter.username,
                        device = parameter.device?.run {
                            // A null device is sent as null.
                            DeviceRemote(osName, deviceId, deviceModel, manufacture, appVersion, osVersion, displaySize, fireBaseToken)
                        }
                    )
                ).await()
            }
            response.run {
                // The !! fields throw NullPointerException when absent. A missing expireIn becomes
                // "" and a missing hasPassword becomes false. currentTimeMillis records when the
                // reply arrived.
                ResponseLoginDomain(
                    expireIn.orEmpty(), hasPassword ?: false, accessToken!!, tokenType!!, userId!!, refreshToken!!,
                    System.currentTimeMillis()
                )
            }
        }.subscribeOn(Schedulers.io())
}

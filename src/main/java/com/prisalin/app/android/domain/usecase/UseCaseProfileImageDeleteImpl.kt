/*
 * Deletes a profile image on the server. The ApiDigiPay.fileDelete call is built inside a lambda
 * handed to TaskPinImpl with the pin result stream. The returned Observable emits Unit once the
 * delete completes.
 */
package com.prisalin.app.android.domain.usecase

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.profile.image.UseCaseProfileImageDelete
import io.reactivex.Observable

class UseCaseProfileImageDeleteImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream
) : UseCaseProfileImageDelete() {

    override fun execute(parameter: String): Observable<Unit> {
        return TaskPinImpl({
            // A full URL is reduced to the image id after its last slash
            val fullUrl = if (parameter.startsWith("http")) {
                // A value starting with http and ending in /img/42 becomes 42.
                parameter.substringAfterLast("/")
            }else{
                parameter
            }
            apiDigiPay.fileDelete(fullUrl)
                    .andThen(Observable.just(Unit))
        }, useCasePinResultStream).execute()
    }
}

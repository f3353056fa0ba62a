/*
 * Emits loading first, then waits for the Firebase Messaging token task and emits either the token
 * or an internal error that carries the task's exception.
 */
package token

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import bv.UseCaseLiveData
import com.google.firebase.messaging.FirebaseMessaging
import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** This install's push token (the login sends it with the device to the terms request). */
class LogoutSessionManager : UseCaseLiveData<Unit, String>() {
    override suspend fun execute(param: Unit): LiveData<Resource<String>> = liveData {
        emit(Resource.loading(null))
        // Suspends until the task completes, whether it succeeds or fails.
        val task = suspendCancellableCoroutine { continuation ->
            FirebaseMessaging.getInstance().token.addOnCompleteListener { continuation.resume(it) }
        }
        // A successful task with a null result still ends in the error branch, and that error then
        // carries a null exception and a null message.
        val token = if (task.isSuccessful) task.result else null
        if (task.isSuccessful && token != null) emit(Resource.success(token))
        else emit(Resource.error(ErrorInfoDomain(task.exception, ErrorTypeDomain.INTERNAL, task.exception?.message), null))
    }
}

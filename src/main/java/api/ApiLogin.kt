package api

import com.prisalin.remote.model.activate.RequestActivationRemote
import com.prisalin.remote.model.activate.ResponseActivationRemote
import com.prisalin.remote.model.login.RequestSendSmsRemote
import com.prisalin.remote.model.login.ResponseSendSmsRemote
import retrofit2.http.Body
import retrofit2.http.POST

/** Login by phone number: the one-time code by SMS, then activation with that code. */
interface ApiLogin {

    @POST("users/sms")
    suspend fun sendSms(@Body requestSendSms: RequestSendSmsRemote): ResponseSendSmsRemote

    @POST("users/activate")
    suspend fun activate(@Body requestActivation: RequestActivationRemote): ResponseActivationRemote
}

/*
 * Exercises the login and token revocation repositories against a Backend, over real HTTP through
 * Retrofit and OkHttp. A one-time code is requested with sendSMS, read straight from the backend's
 * LoginState, and passed to activate. The access token that activate returns then authorizes the
 * device-listing and revocation calls. The backend is a field, so every test method, which JUnit
 * runs on a new instance, gets its own server and state.
 */
package com.prisalin.repository.login

import api.ApiLogin
import com.prisalin.backend.Backend
import com.prisalin.backend.LoginState
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.activate.RequestActivationDomain
import com.prisalin.mini_domain.model.login.RequestSendSmsDomain
import com.prisalin.mini_domain.model.tokenRevocation.RequestRevokeDomain
import com.prisalin.mini_domain.model.user.DeviceDomain
import com.prisalin.remote.model.error.DefaultErrorHandler
import com.prisalin.repository.tokenRevocation.RepositoryTokenRevocationImpl
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import rz.ApiTokenRevocation

/** Login by one-time code, then the signed-in devices and revoking one, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginAndDevicesTest {
    /**
     * Started as the field is initialized, so the server is already running before any test body
     * or repository call uses backend.url.
     */
    private val backend = Backend().start()

    // the App starts Koin for each test
    @After
    fun stop() {
        backend.stop()
        stopKoin()
    }

    /**
     * The interceptor adds a Bearer Authorization header only when accessToken is non-null. With
     * the default null, requests go out unauthenticated, which is how every login call here is
     * made.
     */
    private fun retrofit(accessToken: String? = null) = Retrofit.Builder().baseUrl(backend.url)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder()
                .apply { accessToken?.let { header("Authorization", "Bearer $it") } }.build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create()).build()

    /**
     * Both the API and the error handler get separate unauthenticated Retrofit instances built on
     * the same base URL.
     */
    private val login = RepositoryLoginImpl(retrofit().create(ApiLogin::class.java), DefaultErrorHandler(retrofit()))

    /** The code the stand-in "sent by SMS" (printed in its log) to this user. */
    private fun codeOf(userId: String) = (backend.state.values["login"] as LoginState).codes.getValue(userId).first

    /**
     * Runs the full request-then-activate sequence and returns the activation data. The SUCCESS
     * assertion fails the test with a clear status before the !! on sent.data could throw.
     */
    private fun signIn(cell: String, deviceId: String) = runBlocking {
        // last() waits for the flow to complete and keeps only its final emission, so any loading
        // emission ahead of it is skipped.
        val sent = login.sendSMS(RequestSendSmsDomain(DeviceDomain(deviceId = deviceId), cell, null)).last()
        assertEquals(Resource.Status.SUCCESS, sent.status)
        val userId = sent.data!!.userIdToken
        login.activate(RequestActivationDomain(userId, codeOf(userId))).last().data!!
    }

    @Test
    fun `the one-time code signs the device in, once`() = runBlocking {
        val sent = login.sendSMS(RequestSendSmsDomain(DeviceDomain(deviceId = "phone-1"), "09121234567", null)).last()
        val userId = sent.data!!.userIdToken
        val code = codeOf(userId)

        // The wrong code is chosen to differ from the real one: "11111", unless the real code is
        // exactly that, in which case "22222".
        val wrong = login.activate(RequestActivationDomain(userId, if (code == "11111") "22222" else "11111")).last()
        assertEquals(Resource.Status.ERROR, wrong.status)
        assertEquals("wrong code", wrong.error?.message)

        val activated = login.activate(RequestActivationDomain(userId, code)).last()
        assertEquals(Resource.Status.SUCCESS, activated.status)
        assertEquals(userId, activated.data?.userIdToken)
        assertNotEquals("", activated.data?.accessToken)
        assertEquals(false, activated.data?.hasPassword)

        // The same correct code, used again after a successful activation, is refused, so a code
        // works only once.
        assertEquals(Resource.Status.ERROR, login.activate(RequestActivationDomain(userId, code)).last().status)
    }

    @Test
    fun `the other devices are listed and a revoked one is signed out`() = runBlocking {
        val phone = signIn("09127654321", "phone-1")
        val tablet = signIn("09127654321", "tablet-2")
        // Each call builds a fresh repository on a client carrying the given token, so the call
        // acts as whichever device owns that token.
        val devices = { token: String ->
            RepositoryTokenRevocationImpl(retrofit(token).create(ApiTokenRevocation::class.java), DefaultErrorHandler(retrofit()))
        }

        // Listing from phone-1 returns only tablet-2, so the calling device is left out of its own
        // list.
        val others = devices(phone.accessToken).getClients("phone-1").last()
        assertEquals(listOf("tablet-2"), others.data?.clienst?.map { it.device?.deviceId })

        // The position passed with the revoke request, 0 here, comes back unchanged in the
        // answer's position.
        val revoked = devices(phone.accessToken).revoke(RequestRevokeDomain("tablet-2", 0)).last()
        assertEquals(Resource.Status.SUCCESS, revoked.status)
        assertEquals(0, revoked.data?.position)
        // After the revocation, the phone's list of other devices is empty.
        assertEquals(emptyList<String>(), devices(phone.accessToken).getClients("phone-1").last().data?.clienst?.map { it.clientId })

        // The tablet's token no longer works: its own list call fails with HTTP 401.
        val fromTablet = devices(tablet.accessToken).getClients("tablet-2").last()
        assertEquals(Resource.Status.ERROR, fromTablet.status)
        assertEquals(401, fromTablet.error?.code)
    }
}

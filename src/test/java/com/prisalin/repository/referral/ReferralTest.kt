/*
 * Checks referral codes through RepositoryReferralImpl against a Backend started for each test
 * instance. The backend tells users apart only by the Bearer token each client sends. The owner
 * gets a stable code and cannot redeem it, an unknown code fails, and another user can redeem the
 * code exactly once.
 */
package com.prisalin.repository.referral

import com.prisalin.backend.Backend
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.referral.RequestReferralValidationDomain
import com.prisalin.remote.model.error.DefaultErrorHandler
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import kz.ReferralApi
import okhttp3.OkHttpClient
import org.junit.After
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The user's own referral code, and a friend's code redeemed against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ReferralTest {
    private val backend = Backend().start()

    @After
    fun stop() {
        backend.stop()
        stopKoin()
    }

    /**
     * Builds a client for one user. Its interceptor sends the user's name as the Bearer token, so
     * "ali" and "sara" reach the backend as distinct users; the error handler shares the same
     * Retrofit.
     */
    private fun referral(user: String): RepositoryReferralImpl {
        val retrofit = Retrofit.Builder().baseUrl(backend.url)
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $user").build())
            }.build())
            .addConverterFactory(GsonConverterFactory.create()).build()
        return RepositoryReferralImpl(retrofit.create(ReferralApi::class.java), DefaultErrorHandler(retrofit))
    }

    @Test
    fun `a friend redeems the user's code once, the owner never`() = runBlocking {
        val code = referral("ali").getReferralCode().last().data!!.content
        // Asking a second time yields the same code, so the code is not regenerated on each
        // request.
        assertEquals(code, referral("ali").getReferralCode().last().data?.content)

        // Wraps validation in its own runBlocking, so it can be called inside the test's
        // runBlocking and returns the final Resource directly.
        val validate = { user: String, code: String -> runBlocking { referral(user).validateReferralCode(RequestReferralValidationDomain(code)).last() } }
        val own = validate("ali", code)
        assertEquals(Resource.Status.ERROR, own.status)
        assertEquals("کد معرف خودتان را نمی‌توانید وارد کنید", own.error?.message)

        // A code the backend never issued is refused.
        assertEquals(Resource.Status.ERROR, validate("sara", "NO-SUCH-CODE").status)
        assertEquals(Resource.Status.SUCCESS, validate("sara", code).status)
        // The same friend redeeming the same code a second time is refused, with the message
        // checked here.
        assertEquals("کد معرف قبلا ثبت شده است", validate("sara", code).error?.message)
    }
}

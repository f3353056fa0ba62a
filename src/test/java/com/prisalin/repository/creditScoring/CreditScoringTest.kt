/*
 * Drives CreditScoringRepositoryImpl, built by hand from Retrofit, a SharedPreference over the
 * Robolectric application and DefaultErrorHandler. It follows the inquiry sequence: post a
 * national code, fetch pay info, pay its ticket over HTTP, request the one-time code and fetch the
 * report with the code read from backend state. The repository answers with LiveData, so last runs
 * each call on Dispatchers.IO while pumping the main looper. The second test expects a refusal at
 * each step of the same sequence.
 */
package com.prisalin.repository.creditScoring

import android.os.Looper
import androidx.lifecycle.LiveData
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.prisalin.backend.Backend
import com.prisalin.backend.CREDIT_SCORING_INQUIRIES
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.backend.CreditScoringInquiry
import com.prisalin.backend.creditScoreOf
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.creditScoring.RequestCreditScoringOtpDomain
import com.prisalin.remote.model.error.DefaultErrorHandler
import datasource.CreditRemoteSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.SharedPreference
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Credit scoring through its repository against the backend stand-in: national code, fee, one-time code, report. */
@RunWith(RobolectricTestRunner::class)
class CreditScoringTest {
    /**
     * The seeded wallet balance is what the wallet payment in pay draws on.
     */
    private val backend = Backend().start().apply { state.values[WALLET_BALANCE] = 50_000_000L }

    @After
    fun stop() {
        backend.stop()
        stopKoin() // the App of the next test starts it again
    }

    /**
     * The coroutine call adapter serves the remote source's calls; Gson converts the bodies.
     */
    private val retrofit = Retrofit.Builder().baseUrl(backend.url)
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .addConverterFactory(GsonConverterFactory.create()).build()

    private val repository = CreditScoringRepositoryImpl(
        retrofit.create(CreditRemoteSource::class.java),
        SharedPreference(RuntimeEnvironment.getApplication()),
        DefaultErrorHandler(retrofit)
    )

    /** Runs a repository call off the main thread while the main looper takes its posts; its last value. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun <T> last(call: suspend () -> LiveData<Resource<T>>): Resource<T> {
        // The call runs on Dispatchers.IO so the test thread stays free to idle the main looper
        // every 5 ms. Values posted to a LiveData are applied only when the main looper runs, so
        // the loop lets them land while the call is still working.
        val job = GlobalScope.async(Dispatchers.IO) { call() }
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // A last idle after completion applies anything posted at the very end; value!! fails if
        // the LiveData is still empty.
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("OPT_IN_USAGE")
        return job.getCompleted().value!!
    }

    /**
     * The cast and !! fail unless the inquiry exists and already has a code, so this reads only
     * after requestOtp.
     */
    private fun otpOf(trackingCode: String) =
        (backend.state.values[CREDIT_SCORING_INQUIRIES] as Map<*, *>).let { (it[trackingCode] as CreditScoringInquiry).otp!! }

    /** Pays the inquiry's fee through the payment SDK's stand-in (from its wallet). */
    private fun pay(ticket: String) {
        // Posts the ticket straight to the backend's sdk/pay/wallet endpoint and requires a 200.
        val request = Request.Builder().url(backend.url + "sdk/pay/wallet")
            .post("{\"ticket\":\"$ticket\"}".toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { assertEquals(200, it.code) }
    }

    @Test
    fun `a paid inquiry and its one-time code give the report scored from the national code`() {
        val nationalCode = "1234567891"
        val posted = last { repository.postNationalCode(nationalCode) }
        assertEquals(Resource.Status.SUCCESS, posted.status)
        // The tracking code ties together every later call for this inquiry.
        val trackingCode = posted.data!!.trackingCode

        pay(last { repository.getPayInfo(trackingCode) }.data!!.ticket)
        val sent = last { repository.requestOtp(RequestCreditScoringOtpDomain(trackingCode, false)) }
        assertEquals(Resource.Status.SUCCESS, sent.status)

        val report = last { repository.creditDetail(trackingCode, otpOf(trackingCode)) }
        assertEquals(Resource.Status.SUCCESS, report.status)
        // The report's score must be what creditScoreOf gives for this national code with an empty
        // second argument.
        assertEquals(creditScoreOf(nationalCode, ""), report.data!!.summary.score)
        assertEquals(nationalCode, report.data!!.personalDetail.nationalCode)
    }

    @Test
    fun `a wrong national code, an unpaid fee and a wrong one-time code are refused`() {
        // This national code is refused, while "1234567891" is accepted on the next line.
        assertEquals(Resource.Status.ERROR, last { repository.postNationalCode("1234567890") }.status)

        val trackingCode = last { repository.postNationalCode("1234567891") }.data!!.trackingCode
        // The fee is not paid yet, so the one-time code is refused.
        assertEquals(Resource.Status.ERROR, last { repository.requestOtp(RequestCreditScoringOtpDomain(trackingCode, false)) }.status)

        pay(last { repository.getPayInfo(trackingCode) }.data!!.ticket)
        // Only the side effect matters here: after payment the request leaves a code in the
        // backend's state.
        last { repository.requestOtp(RequestCreditScoringOtpDomain(trackingCode, false)) }
        // Each digit is changed, so the code is wrong at every place.
        val wrong = otpOf(trackingCode).map { if (it == '0') '1' else '0' }.joinToString("")
        val refused = last { repository.creditDetail(trackingCode, wrong) }
        assertEquals(Resource.Status.ERROR, refused.status)
        assertEquals(10612, refused.error?.code)
    }
}

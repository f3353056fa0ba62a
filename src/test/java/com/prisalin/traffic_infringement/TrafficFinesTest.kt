/*
 * Tests the traffic fines calls of the TrafficInfringementRepository resolved from Koin, with no
 * screens, against a backend started before each test. Each test first saves plate 221456788, and
 * Koin and the backend are stopped after it. Each repository call gives a Flow of Resource, and
 * last collects it to its final emission, so the assertions see the settled result. The owner's
 * one-time code is read from the backend's stdout. The tests follow the order the backend
 * enforces: verify the owner, confirm and pay the inquiry, then read and pay the fines.
 */
package com.prisalin.traffic_infringement

import com.prisalin.app.android.Launch
import com.prisalin.backend.Backend
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.trafficInfringement.RequestPlateAuthDomain
import com.prisalin.mini_domain.model.trafficInfringement.RequestTrafficInfringementGetPlatesDomain
import com.prisalin.mini_domain.model.trafficInfringement.RequestTrafficInfringementGetTicket
import com.prisalin.mini_domain.model.trafficInfringement.TrafficInfringementPayV2Status
import com.prisalin.mini_domain.usecase.trafficInfringement.UseCasePlatesAndConfigTrafficInfringement
import cv.TrafficInfringementRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Traffic fines through the service the app's Koin graph builds, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class TrafficFinesTest {
    /**
     * Set in start, before each test, so each test gets its own backend.
     */
    private lateinit var backend: Backend
    private val plateNo = "221456788"

    @Before
    fun start() {
        backend = Launch.startBackend()
        Launch.deviceSettings()
        // Every test therefore starts with exactly one saved plate, the one in plateNo.
        post("tolls/plates", "{\"plateNo\":\"$plateNo\",\"title\":\"my car\"}")
    }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * Resolved again from the global Koin container on each access, so it needs Koin to be started
     * whenever a test uses it.
     */
    private val repository get() = GlobalContext.get().get<TrafficInfringementRepository>()

    /**
     * runBlocking waits until the flow completes. On a flow that emits nothing, last throws
     * NoSuchElementException.
     */
    private fun <T> last(call: suspend () -> Flow<Resource<T>>): Resource<T> = runBlocking { call().last() }

    /**
     * Only the status code is returned, and use closes the response.
     */
    private fun post(path: String, json: String) = OkHttpClient().newCall(
        Request.Builder().url(backend.url + path).post(json.toRequestBody("application/json".toMediaType())).build()
    ).execute().use { it.code }

    /**
     * Asserts a 200 from the backend's wallet endpoint, which pays the ticket given.
     */
    private fun pay(ticket: String) = assertEquals(200, post("sdk/pay/wallet", "{\"ticket\":\"$ticket\"}"))

    /** The plate owner's one-time code, as the stand-in prints it in its log. */
    private fun sentCode(send: () -> Unit): String {
        val out = System.out
        val log = java.io.ByteArrayOutputStream()
        // The code is printed only to stdout, so stdout is captured around send and restored in
        // finally, even when send throws.
        System.setOut(java.io.PrintStream(log, true))
        try { send() } finally { System.setOut(out) }
        return Regex("one-time code for plate $plateNo to \\S+: (\\d+)").find(log.toString())!!.groupValues[1]
    }

    /**
     * The same cell number, national code and "0" are used for every check, so a verified owner
     * matches later checks.
     */
    private fun checkAuth() = last { repository.checkPlateAuth(plateNo, "09120000000", "0012345678", "0") }

    /** An owner not yet verified gets a code, which verifies them; checked again, they pass at once. */
    private fun verify() {
        // The first check of an owner who is not yet verified is expected to be an ERROR. That
        // check is what makes the backend send the code.
        val code = sentCode { assertEquals(Resource.Status.ERROR, checkAuth().status) }
        val owner = last { repository.verifyPlateAuth(RequestPlateAuthDomain(plateNo, "09120000000", "0012345678", "0", code)) }
        assertEquals("0012345678", owner.data!!.nationalCode)
        // The second check succeeds at once, without sending a new code.
        assertEquals("0012345678", checkAuth().data!!.nationalCode)
    }

    @Test
    fun `a verified owner's paid inquiry lists the plate's fines, and a paid fine shows paid`() {
        // Seeds the wallet to pay the 10,000 inquiry fee and one fine.
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        // the plates, each with its letter's colour and art from the config
        val landing = runBlocking { UseCasePlatesAndConfigTrafficInfringement(repository)(RequestTrafficInfringementGetPlatesDomain("0")).last() }
        val parts = landing.data!!.plates.data!!.plates.single().plateParts!!
        // The plate number is split into 22, 14, 567 and 88. The config supplies the art name with
        // the second part ("plate-14") and the colour.
        assertEquals(listOf("22", "14", "567", "88", "plate-14", "FFFFFF"), listOf(parts.first, parts.second, parts.third, parts.forth, parts.charUrl, parts.color))

        verify()
        // The inquiry ticket is paid, which makes the plate's inquiry paid.
        pay(last { repository.inquiryConfirm(plateNo, 1, 0, null) }.data!!.ticket)
        // The tracking code shows on the plate only after its inquiry is paid. It is then the key
        // used to look up the fines.
        val trackingCode = last { repository.getPlates("0") }.data!!.plates.single().inquiryTrackingCode!!

        // digits summing to 43: two fines of 300,000
        val fines = last { repository.getTrafficFines(trackingCode) }.data!!
        // 600,000 = 2 × 300,000.
        assertEquals(600_000L, fines.totalAmount!!.amount)
        val fine = fines.fines!!.first().fineDetail!!
        // The ticket for the first fine is requested with its bill id and payment id, and then
        // paid from the wallet.
        pay(last { repository.getTrafficInfringementTicket(RequestTrafficInfringementGetTicket(fine.billId!!, fine.paymentId!!)) }.data!!.ticket)

        val after = last { repository.getTrafficFines(trackingCode) }.data!!
        // The fines keep their order: the paid first fine, then the unpaid second one.
        assertEquals(listOf(TrafficInfringementPayV2Status.PAID, TrafficInfringementPayV2Status.NOT_PAID), after.fines!!.map { it.status })
        // The total now counts only the unpaid fine.
        assertEquals(300_000L, after.totalAmount!!.amount)
        // 1,000,000 − 10,000 (inquiry) − 300,000 (fine) = 690,000.
        assertEquals(1_000_000L - 10_000L - 300_000L, backend.state.values[WALLET_BALANCE])
    }

    @Test
    fun `no inquiry before the owner is verified, no fines before it is paid, a wrong code verifies nothing`() {
        // Before the owner is verified, confirming an inquiry fails.
        assertEquals(Resource.Status.ERROR, last { repository.inquiryConfirm(plateNo, 1, 0, null) }.status)
        // This check sends a code. The code is captured only so the log line is consumed, and it
        // is not used.
        sentCode { checkAuth() }
        // Code "0" does not match the sent code, so verification fails with a 422 error type.
        val wrong = last { repository.verifyPlateAuth(RequestPlateAuthDomain(plateNo, "09120000000", "0012345678", "0", "0")) }
        assertEquals(com.prisalin.mini_domain.model.ErrorTypeDomain.INTERNAL_SERVER_422, wrong.error!!.type)
        verify()
        // After verify, the same call that failed above succeeds.
        assertEquals(Resource.Status.SUCCESS, last { repository.inquiryConfirm(plateNo, 1, 0, null) }.status)
        val trackingCode = last { repository.getPlates("0") }.data!!.plates.single().inquiryTrackingCode!!
        // The inquiry is confirmed but its ticket is unpaid, so reading its fines gives ERROR.
        assertEquals(Resource.Status.ERROR, last { repository.getTrafficFines(trackingCode) }.status)
        // a plate deleted is gone; one that is not there fails
        assertEquals(Resource.Status.SUCCESS, last { repository.deletePlate(plateNo) }.status)
        assertEquals(Resource.Status.ERROR, last { repository.deletePlate(plateNo) }.status)
    }
}

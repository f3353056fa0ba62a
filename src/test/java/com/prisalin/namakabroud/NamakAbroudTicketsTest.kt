/*
 * Calls the telecabin and sledge repository from the app's Koin graph directly, without screens,
 * against a local backend whose wallet the test funds and reads. Every call goes through last(),
 * which waits for the suspend call off the main thread and then observes the returned LiveData so
 * that it yields a value. Purchases are paid by posting the ticket to the backend's SDK wallet
 * endpoint.
 */
package com.prisalin.namakabroud

import android.os.Looper
import androidx.lifecycle.LiveData
import com.prisalin.app.android.Launch
import com.prisalin.backend.Backend
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.namakAbroud.RequestConfigDomain
import com.prisalin.mini_domain.model.namakAbroud.RequestCreateVoucherDetailDomain
import com.prisalin.mini_domain.model.namakAbroud.RequestCreateVoucherDomain
import com.prisalin.mini_domain.model.namakAbroud.TicketItemStatus
import com.prisalin.mini_domain.model.namakAbroud.TicketItemType
import com.prisalin.mini_domain.usecase.namakabroud.UseCaseNamakAbroudHome
import com.prisalin.mini_domain.usecase.namakabroud.UseCaseTelecabinLineConfig
import io.NamakAbroudRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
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
import org.robolectric.Shadows.shadowOf

/** Telecabin and sledge tickets through the repository the app's Koin graph builds, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class NamakAbroudTicketsTest {
    private lateinit var backend: Backend

    @Before
    fun start() {
        backend = Launch.startBackend()
        Launch.deviceSettings()
    }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * A getter, so each use asks the current Koin context instead of holding an instance from a
     * context that stopKoin ends.
     */
    private val repository get() = GlobalContext.get().get<NamakAbroudRepository>()

    /** Runs a repository call off the main thread while the main looper takes its posts; its last value. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    private fun <T> last(call: suspend () -> LiveData<Resource<T>>): Resource<T> {
        val job = GlobalScope.async(Dispatchers.IO) { call() }
        // The main looper is idled on each pass so that posts the call depends on still run while
        // the call is pending. The job is checked every 5 ms.
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // a use case's mapped LiveData holds a value only while it is observed
        val live = job.getCompleted().apply { observeForever { } }
        shadowOf(Looper.getMainLooper()).idle()
        // The !! makes a call that never set a value fail here.
        return live.value!!
    }

    /**
     * Each pair is a service uid and a person count. The pair's parts are passed to the detail
     * constructor in reverse order: count first, then uid.
     */
    private fun voucher(vararg chosen: Pair<String, Int>) = last {
        repository.createVoucher(RequestCreateVoucherDomain("09120000000", chosen.map { RequestCreateVoucherDetailDomain(it.second, it.first) }, "Sara", "Ahmadi"))
    }

    @Test
    fun `telecabin tickets bought for a line's services are paid from the wallet and listed on the landing`() {
        backend.state.values[WALLET_BALANCE] = 500_000L
        val landing = last { UseCaseNamakAbroudHome(repository)("namak") }
        assertEquals(listOf("تله‌کابین", "سورتمه"), landing.data!!.config.menuItems.map { it.title })
        assertEquals(emptyList<Any>(), landing.data!!.tickets)

        val line = last { UseCaseTelecabinLineConfig(repository)(RequestConfigDomain("namak", "voucher", "telecabin-1")) }
        // The line's two services, as amount and maximum persons.
        assertEquals(listOf(150_000 to 6, 80_000 to 4), line.data!!.map { it.amount to it.maxPerson })

        // two adults and a child: 380,000, charged when the ticket is paid
        val bought = voucher(line.data!![0].uid to 2, line.data!![1].uid to 1)
        assertEquals(Resource.Status.SUCCESS, bought.status)
        val request = Request.Builder().url(backend.url + "sdk/pay/wallet")
            .post("{\"ticket\":\"${bought.data!!.ticket}\"}".toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { assertEquals(200, it.code) }
        // 2 × 150,000 + 1 × 80,000 = 380,000, so 500,000 − 380,000 = 120,000 remains after the
        // payment.
        assertEquals(120_000L, backend.state.values[WALLET_BALANCE])

        // single() fails unless exactly one ticket is listed.
        val ticket = last { UseCaseNamakAbroudHome(repository)("namak") }.data!!.tickets!!.single()
        assertEquals(TicketItemType.TELECABIN to TicketItemStatus.BOUGHT, ticket.type to ticket.status)
    }

    @Test
    fun `more people than a service takes, or a service of no line, buys nothing`() {
        // Asking for three people on the sledge ride service, or any count for an unknown uid,
        // must each end in ERROR. The same holds for a line id the backend does not know.
        assertEquals(Resource.Status.ERROR, voucher("sledge-1-ride" to 3).status)
        assertEquals(Resource.Status.ERROR, voucher("no-such-service" to 1).status)
        assertEquals(Resource.Status.ERROR, last { UseCaseTelecabinLineConfig(repository)(RequestConfigDomain("namak", "voucher", "no-line")) }.status)
    }
}

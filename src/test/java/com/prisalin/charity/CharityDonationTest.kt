package com.prisalin.charity

import com.prisalin.app.android.Launch
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.charity.RequestCharityDonationVoucherDomain
import com.prisalin.navigation.model.charity.NavModelDonationPreview
import cv.CharityRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** A donation through charity's repository from the app's Koin graph against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CharityDonationTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private fun donate(amount: Long): Resource<*> {
        val live = GlobalContext.get().get<CharityRepository>()
            .getCharityDonationVoucher(RequestCharityDonationVoucherDomain(amount, "org-1"))
        live.observeForever { }
        assertTrue(Launch.idleUntil { live.value?.let { it.status != Resource.Status.LOADING } == true })
        return live.value!!
    }

    @Test
    fun `the donation preview pays its donation from the wallet`() {
        Launch.deviceSettings()
        backend.state.values[WALLET_BALANCE] = 50_000L
        val preview = GlobalContext.get().get<com.prisalin.charity.ui.preview.ViewModelCharityDonationPreview> {
            org.koin.core.parameter.parametersOf(NavModelDonationPreview("15000", "org-1", emptyList(), "", "Org", "", emptyList()))
        }
        preview.ticketResultData.observeForever { }
        preview.startFetchTicket()
        assertTrue(Launch.idleUntil { preview.ticketResultData.value?.status == Resource.Status.SUCCESS })
        assertEquals(35_000L, backend.state.values[WALLET_BALANCE])
    }

    @Test
    fun `a donation is paid from the wallet and gets a ticket, one over the balance is refused and leaves it`() {
        Launch.deviceSettings()
        backend.state.values[WALLET_BALANCE] = 50_000L
        val paid = donate(20_000)
        assertEquals(Resource.Status.SUCCESS, paid.status)
        assertTrue((paid.data as com.prisalin.mini_domain.model.charity.ResponseCharityDonationVoucherDomain).ticket.isNotEmpty())
        assertEquals(30_000L, backend.state.values[WALLET_BALANCE])
        assertEquals(Resource.Status.ERROR, donate(40_000).status)
        assertEquals(30_000L, backend.state.values[WALLET_BALANCE])
    }
}

/*
 * Covers donations from two sides: the UI path from home's charity entry through the preview to
 * the payment SDK, and CharityRepository taken from the Koin graph and called directly. A payment
 * is either paid with backend.payTicket, using the ticket the app puts in the SDK's intent, or
 * cancelled with DigiPay.onFailure. The wallet in backend.state.values shows whether anything was
 * charged. charityFromHome() records the main page in mainPage so stop() can finish its activity
 * before Koin and the backend stop. The second test goes on to the transactions tab and its date
 * filter.
 */
package com.prisalin.charity

import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.payTicket
import com.prisalin.app.android.R
import com.prisalin.charity.ui.main.FragmentMainCharity
import com.prisalin.charity.ui.main.views.bottomSheet.BottomSheetCharityNewDonation
import com.prisalin.charity.ui.preview.FragmentCharityDonationPreview
import com.prisalin.home.ui.home.FragmentHome
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.charity.RequestCharityDonationVoucherDomain
import com.prisalin.sdkv2.android.DigiPay
import com.prisalin.sdkv2.android.SDK_TICKET
import com.prisalin.sdkv2.android.SdkException
import cv.CharityRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home's donation entry to a paid donation; a donation through charity's repository from the app's Koin graph against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CharityDonationTest {
    private val backend = Launch.startBackend()

    /**
     * Stays null in the repository-only test, which opens no screen; stop() uses safe calls for
     * that case.
     */
    private var mainPage: com.prisalin.common.ui.main.FragmentMain? = null

    @After
    fun stop() {
        // The activity is finished and the looper idled before stopKoin, so its teardown runs
        // while the Koin graph still exists.
        mainPage?.requireActivity()?.finish()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        stopKoin()
        backend.stop()
    }

    /**
     * Calls the repository from the global Koin graph. The empty observer makes the LiveData
     * active so its load runs, and the value is returned once it leaves LOADING.
     */
    private fun donate(amount: Long): Resource<*> {
        // org-1 is the organization id sent along with the amount.
        val live = GlobalContext.get().get<CharityRepository>()
            .getCharityDonationVoucher(RequestCharityDonationVoucherDomain(amount, "org-1"))
        live.observeForever { }
        assertTrue(Launch.idleUntil { live.value?.let { it.status != Resource.Status.LOADING } == true })
        return live.value!!
    }


    /** The main page's home tab, its donation entry tapped: the charity screen with the stand-in's lists shown. */
    private fun charityFromHome(): () -> androidx.navigation.fragment.NavHostFragment {
        // Stored in mainPage for stop() to finish.
        val main = (Launch.shown(Launch.behindChecks(R.id.fragmentMain)) as com.prisalin.common.ui.main.FragmentMain).also { mainPage = it }
        // A lambda rather than a value: the shown tab's NavHostFragment is looked up again on each
        // call, because the tab changes later in the test.
        val tab = { main.childFragmentManager.fragments.filterIsInstance<androidx.navigation.fragment.NavHostFragment>().first { it.view != null } }
        assertTrue(Launch.idleUntil { (Launch.shown(tab()) as? FragmentHome)?.view != null })
        // The donation entry sits in the more sheet and is tapped by its label.
        Launch.tapInMore(tab(), "نیکوکاری")
        // Food bank showing on the charity screen is taken as its lists having loaded.
        assertTrue(Launch.idleUntil { (Launch.shown(tab()) as? FragmentMainCharity)?.view?.let { "Food bank" in Launch.texts(it) } == true })
        return tab
    }

    @Test
    fun `home's donation opens charity, whose recommended donation's preview starts the payment SDK, and a cancel there charges nothing`() {
        backend.state.values[WALLET_BALANCE] = 100_000L
        val tab = charityFromHome()
        val items = Launch.shown(tab())!!.requireView().findViewById<RecyclerView>(R.id.recycler_view_charity_items)
        // The first recommended item opens its preview: the Children's hospital donation of 50000.
        Launch.tap(items.getChildAt(0))
        assertTrue(Launch.idleUntil { (Launch.shown(tab()) as? FragmentCharityDonationPreview)?.view != null })
        val preview = Launch.shown(tab())!!
        assertTrue(Launch.texts(preview.requireView()).containsAll(listOf("Children's hospital", "50000")))
        Launch.tap(preview.requireView().findViewById<android.view.View>(R.id.button_pay))
        assertTrue(Launch.idleUntil { shadowOf(preview.requireActivity()).nextStartedActivity != null })
        // The SDK reports a cancel and no ticket is paid, so the wallet stays at 100,000.
        DigiPay.onFailure(SdkException.CANCELED, null)
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals(100_000L, backend.state.values[WALLET_BALANCE])
    }

    @Test
    fun `an organization opens its new donation sheet with the amounts it offers, and the amount picked is previewed and paid`() {
        backend.state.values[WALLET_BALANCE] = 100_000L
        val tab = charityFromHome()
        val groups = Launch.shown(tab())!!.requireView().findViewById<RecyclerView>(R.id.recycler_view_charity_groups)
        // The first organization group opens the new donation sheet, which offers 10000 and 30000.
        Launch.tap(groups.getChildAt(0))
        val sheet = { tab().childFragmentManager.fragments.filterIsInstance<BottomSheetCharityNewDonation>().firstOrNull()?.view }
        assertTrue(Launch.idleUntil { sheet()?.let { Launch.texts(it).containsAll(listOf("Food bank", "10000", "30000")) } == true })
        val amounts = sheet()!!.findViewById<RecyclerView>(R.id.recycler_view)
        // The row picked is the one whose only text is 30000; choosing it closes the sheet and
        // opens the preview.
        Launch.tap((0 until amounts.childCount).map(amounts::getChildAt).first { Launch.texts(it) == listOf("30000") })
        assertTrue(Launch.idleUntil { (Launch.shown(tab()) as? FragmentCharityDonationPreview)?.view != null && sheet() == null })
        val preview = Launch.shown(tab())!!
        assertTrue(Launch.texts(preview.requireView()).containsAll(listOf("Food bank", "30000")))
        Launch.tap(preview.requireView().findViewById<android.view.View>(R.id.button_pay))
        var started: android.content.Intent? = null
        // The intent is kept because nextStartedActivity takes it off the queue; its SDK_TICKET
        // extra is the ticket paid below.
        assertTrue(Launch.idleUntil { shadowOf(preview.requireActivity()).nextStartedActivity?.also { started = it } != null })
        backend.payTicket(started!!.getStringExtra(SDK_TICKET)!!)
        // 100,000 - 30,000 = 70,000.
        assertEquals(70_000L, (backend.state.values[WALLET_BALANCE] as Number).toLong())

        // the main page's transactions tab lists it by the organization's name under today, and the
        // filter's last month preset keeps it (a top-up of a year ago goes)
        backend.state.get(com.prisalin.backend.TOP_UPS) { java.util.concurrent.CopyOnWriteArrayList<Map<String, Any?>>() }
            .add(mapOf("cellNumber" to "09120000002", "amount" to 2000L, "ticket" to "T1", "creationDate" to System.currentTimeMillis() - 400 * 86_400_000L))
        // Selecting the transactions item switches tabs, so tab() now returns the transactions
        // host.
        mainPage!!.requireView().findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigation)
            .selectedItemId = R.id.nav_graph_transactions
        // Re-reads the shown transactions screen's texts on each call, and gives an empty list
        // while that screen is not shown.
        fun listed() = (Launch.shown(tab()) as? com.prisalin.transactions.ui.FragmentTransactions)?.view?.let(Launch::texts).orEmpty()
        // Before filtering, the 400-day-old top-up is listed too, under its number.
        assertTrue(Launch.idleUntil { listed().containsAll(listOf("Food bank", "09120000002")) })
        // The text just before the Donation label must be today's date as DateFormatter writes it.
        assertEquals(util.DateFormatter.formatDate(System.currentTimeMillis()), listed()[listed().indexOf("Donation") - 1])
        // The toolbar's other button opens the transactions filter.
        Launch.tap(Launch.shown(tab())!!.requireView().findViewById<android.view.View>(R.id.imageButton_toolbar_other_button))
        assertTrue(Launch.idleUntil { (Launch.shown(tab()) as? com.prisalin.transactions.ui.filter.FragmentFilterTransactions)?.view != null })
        val filter = Launch.shown(tab())!!.requireView()
        val presets = filter.findViewById<com.flyco.tablayout.SegmentTabLayout>(R.id.tab_layout_filter_date_range).getChildAt(0) as android.view.ViewGroup
        // Preset index 1 is the last month preset named in the comment above; the donation falls
        // inside it and the 400-day-old top-up does not.
        Launch.tap(presets.getChildAt(1))
        Launch.tap(filter.findViewById<android.view.View>(R.id.button_filter_apply))
        assertTrue(Launch.idleUntil { "Food bank" in listed() && "09120000002" !in listed() })
    }

    @Test
    fun `a donation gets a ticket, which charges the wallet once it is paid`() {
        // No screen is opened in this test, so Launch.deviceSettings is called directly before the
        // repository is used.
        Launch.deviceSettings()
        backend.state.values[WALLET_BALANCE] = 50_000L
        val paid = donate(20_000)
        assertEquals(Resource.Status.SUCCESS, paid.status)
        // Getting the ticket charges nothing; the wallet drops to 30,000 only once the ticket is
        // paid.
        assertEquals(50_000L, backend.state.values[WALLET_BALANCE])
        backend.payTicket((paid.data as com.prisalin.mini_domain.model.charity.ResponseCharityDonationVoucherDomain).ticket)
        assertEquals(30_000L, (backend.state.values[WALLET_BALANCE] as Number).toLong())
    }
}

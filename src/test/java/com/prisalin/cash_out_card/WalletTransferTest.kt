package com.prisalin.cash_out_card

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import com.prisalin.app.android.R
import com.prisalin.app.android.Launch
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.backend.WALLET_OTHERS
import com.prisalin.cash_out_card.ui.fromWallet.confirm.ViewModelCashOutFromWalletConfirm
import com.prisalin.cash_out_card.ui.fromWallet.phoneNumber.ViewModelCashOutFromWalletPhoneNumber
import com.prisalin.cash_out_card.ui.fromWallet.confirm.FragmentCashOutFromWalletConfirm
import com.prisalin.cash_out_card.ui.fromWallet.phoneNumber.FragmentCashOutFromWalletPhoneNumber
import com.prisalin.cash_out_card.ui.main.FragmentMainCashOut
import com.prisalin.navigation.model.cashout.CashOutStartDestination
import com.prisalin.mini_domain.model.Resource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The wallet's balance and a transfer to a phone number, through the app's Koin graph against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class WalletTransferTest {
    private val backend = Launch.startBackend()
    private val phone = "09121234567"

    /** The analytics back ends are outside services: nothing is sent to them here. */
    @Before
    fun trackers() = loadKoinModules(module {
        val tracker = object : AnalyticsTracker {
            override fun tag(title: String, attrs: Map<String, String>, value: String?) {}
        }
        listOf("firebase", "insider", "adtrace").forEach { single<AnalyticsTracker>(named(it)) { tracker } }
    })

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private fun <T> LiveData<T>.await(done: (T) -> Boolean): T {
        var last: T? = null
        observeForever { last = it }
        assertTrue("no answer from the stand-in", Launch.idleUntil { last?.let(done) == true })
        return last!!
    }

    private fun transfer() =
        GlobalContext.get().get<ViewModelCashOutFromWalletConfirm> { parametersOf(phone, "Holder 4567", null) }.apply {
            getConfigLive().await { it.status != Resource.Status.LOADING }
            // what the layout's binding observes
            getButtonEnabled().observeForever { }
            ticket.observeForever { }
        }

    private fun phoneNumber() = GlobalContext.get().get<ViewModelCashOutFromWalletPhoneNumber>().apply {
        recommendationResponseLive.await { it.status != Resource.Status.LOADING }
    }

    private fun send(screen: ViewModelCashOutFromWalletConfirm, amount: Long): Resource<*> {
        screen.amount.value = amount
        val before = screen.ticket.value
        screen.createTicket()
        return screen.ticket.await { it !== before && it.status != Resource.Status.LOADING }
    }

    /** The amount screen the inquiry led to: the holder shows, 200,000 of the wallet's 1,000,000 moves to the number. */
    private fun transferOnAmountScreen(host: NavHostFragment) {
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCashOutFromWalletConfirm })
        val amountScreen = Launch.shown(host) as FragmentCashOutFromWalletConfirm
        assertTrue(Launch.texts(amountScreen.requireView()).contains("Holder 4567"))

        val screen = (amountScreen.provideViewModel() as ViewModelCashOutFromWalletConfirm).apply {
            getConfigLive().await { it.status != Resource.Status.LOADING }
            getButtonEnabled().observeForever { }
            ticket.observeForever { }
        }
        assertEquals(1_000_000, screen.getConfigLive().value!!.data!!.walletBalance)
        screen.amount.value = 200_000L
        assertTrue(screen.getButtonEnabled().value!!)
        assertEquals(Resource.Status.SUCCESS, send(screen, 200_000L).status)
        assertEquals(800_000L, backend.state.values[WALLET_BALANCE])
        assertEquals(200_000L, (backend.state.values[WALLET_OTHERS] as Map<*, *>)[phone])
        // the ticket goes to the payment SDK's screen
        assertNotNull(shadowOf(amountScreen.requireActivity()).nextStartedActivityForResult)
    }

    /** The wallet tab, turned to its transfer page. */
    private fun transferPage(): Pair<NavHostFragment, FragmentCashOutFromWalletPhoneNumber> {
        val host = Launch.behindChecks(R.id.fragmentWallet, graph = R.navigation.nav_graph_wallet)
        val tab = Launch.shown(host) as FragmentMainCashOut
        tab.requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = 0
        return host to tab.childFragmentManager.fragments.filterIsInstance<FragmentCashOutFromWalletPhoneNumber>().single()
    }

    @Test
    fun `a phone number's holder is found, the amount screen shows the holder, and the transfer moves the amount to its wallet`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        val (host, page) = transferPage()
        val inquiry = page.provideViewModel() as ViewModelCashOutFromWalletPhoneNumber
        inquiry.recommendationResponseLive.await { it.status != Resource.Status.LOADING }
        assertTrue(inquiry.recommendationResponseLive.value!!.data!!.recommendations.isEmpty())
        // what the number field and the submit button's binding hand the view model
        inquiry.setValue(phone)
        assertTrue(page.requireView().findViewById<View>(R.id.submit_button).isEnabled)
        inquiry.inquiry()
        transferOnAmountScreen(host)
        // the number transferred to is recommended next time
        assertEquals(phone, phoneNumber().recommendationResponseLive.value!!.data!!.recommendations.single().getPhoneNumber())
    }

    /** The device's contacts as the contacts app hands back the phone entry picked (the 7th). */
    class DeviceContacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER)).apply {
                if (uri.lastPathSegment == "7") addRow(arrayOf(7, "Reza", "+98 912 123 4567"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun `a contact picked on the transfer page is the number whose holder the transfer goes to`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        val (host, page) = transferPage()
        val inquiry = page.provideViewModel() as ViewModelCashOutFromWalletPhoneNumber
        // what the contacts icon's binding calls: the permission held, the contacts app is asked for a phone entry
        inquiry.triggerRecommendationEvent()
        val activity = shadowOf(page.requireActivity())
        assertTrue(Launch.idleUntil { activity.peekNextStartedActivityForResult() != null })
        val pick = activity.nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        activity.receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "7")))
        // the entry is read from the device's contacts: its number, normalized, fills the field
        assertTrue(Launch.idleUntil { inquiry.getValue().value == phone })
        assertTrue(Launch.texts(page.requireView()).contains(phone))
        inquiry.inquiry()
        transferOnAmountScreen(host)
    }

    @Test
    fun `the wallet tab opened with a wallet's number goes straight to the transfer to its holder`() {
        val host = Launch.behindChecks(R.id.fragmentWallet,
            bundleOf("destination" to CashOutStartDestination.WALLET, "id" to phone), graph = R.navigation.nav_graph_wallet)
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCashOutFromWalletConfirm })
        assertTrue(Launch.texts(Launch.shown(host)!!.requireView()).contains("Holder 4567"))
    }

    @Test
    fun `a number that is no phone number finds nobody and leads nowhere`() {
        val inquiry = phoneNumber()
        inquiry.setValue("12345")
        inquiry.inquiry()
        assertTrue(inquiry.dialogEventsLiveData.await { true }.peekContent().message!!.contains("not valid"))
        assertNull(inquiry.navigationEvents.value)
    }

    @Test
    fun `the amount lies between the minimum and the lower of today's cap and the maximum, and a short wallet is refused`() {
        backend.state.values[WALLET_BALANCE] = 5_000L
        var screen = transfer()
        val limits = screen.getConfigLive().value!!.data!!
        screen.amount.value = 0L
        assertTrue(screen.getAmountValid().value!!)
        assertFalse(screen.getButtonEnabled().value!!)
        screen.amount.value = limits.minAmount - 1L
        assertFalse(screen.getAmountValid().value!!)
        screen.amount.value = limits.maxAmount + 1L
        assertFalse(screen.getAmountValid().value!!)

        assertEquals(Resource.Status.ERROR, send(screen, 1_000_000L).status)
        assertNull(screen.ticketEvent.value)
        assertEquals(5_000L, backend.state.values[WALLET_BALANCE])

        // two transfers of the maximum spend today's cap: then even the minimum is out of range
        backend.state.values[WALLET_BALANCE] = 120_000_000L
        repeat(2) { assertEquals(Resource.Status.SUCCESS, send(screen, limits.maxAmount.toLong()).status) }
        screen = transfer()
        assertEquals(0, screen.getConfigLive().value!!.data!!.remainingCap)
        screen.amount.value = limits.minAmount.toLong()
        assertFalse(screen.getAmountValid().value!!)
    }
}

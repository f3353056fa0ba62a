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
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.prisalin.app.android.R
import com.prisalin.app.android.Launch
import com.prisalin.app.android.payTicket
import com.prisalin.backend.Backend
import com.prisalin.backend.TOP_UPS
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.backend.WALLET_DAILY_CAP
import com.prisalin.backend.WALLET_OTHERS
import com.prisalin.backend.WALLET_TRANSFER_MIN
import com.prisalin.cash_out_card.ui.fromWallet.phoneNumber.ViewModelCashOutFromWalletPhoneNumber
import com.prisalin.cash_out_card.ui.fromWallet.confirm.FragmentCashOutFromWalletConfirm
import com.prisalin.cash_out_card.ui.fromWallet.phoneNumber.FragmentCashOutFromWalletPhoneNumber
import com.prisalin.cash_out_card.ui.main.FragmentMainCashOut
import com.prisalin.common.ui.main.FragmentMain
import com.prisalin.navigation.model.cashout.CashOutStartDestination
import com.prisalin.mini_domain.model.Resource
import com.prisalin.sdkv2.android.DigiPay
import com.prisalin.sdkv2.android.PaymentResult
import com.prisalin.sdkv2.android.SDK_TICKET
import com.prisalin.sdkv2.android.SdkException
import com.prisalin.settings.settingsRow
import com.prisalin.settings.settingsTexts
import com.prisalin.settings.ui.FragmentSettings
import com.prisalin.transactions.ui.FragmentTransactions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/** The wallet tab's transfer to a phone number or a contact, typed and tapped on its screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class WalletTransferTest {
    private val backend = Launch.startBackend()
    private val phone = "09355550123"

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** A design-system progress button's own button (the one a tap reaches; the frame keeps its own enabled flag). */
    private fun View.button(id: Int) = findViewById<View>(id).findViewById<View>(R.id.materialButton)

    /** The wallet tab, its transfer page's tab tapped: the page's view, the recommendations loaded. */
    private fun transferPage(host: NavHostFragment = Launch.behindChecks(R.id.fragmentWallet, graph = R.navigation.nav_graph_wallet)): Pair<NavHostFragment, View> {
        val tab = Launch.shown(host) as FragmentMainCashOut
        assertTrue(Launch.texts(tab.requireView()).contains("Wallet"))
        val tabs = tab.requireView().findViewById<TabLayout>(R.id.tab_layout)
        Launch.tap((0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text == "To a wallet" }.view)
        val page = tab.childFragmentManager.fragments.filterIsInstance<FragmentCashOutFromWalletPhoneNumber>().single()
        // the pager scrolls to the page frame by frame (a pager scrolls as it is drawn: the test draws its frames)
        val pager = tab.requireView().findViewById<ViewPager>(R.id.view_pager)
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); pager.computeScroll()
            IntArray(2).also(page.requireView()::getLocationInWindow)[0] == 0 })
        val inquiry = page.provideViewModel() as ViewModelCashOutFromWalletPhoneNumber
        assertTrue(Launch.idleUntil { inquiry.recommendationResponseLive.value?.status == Resource.Status.SUCCESS })
        return host to page.requireView()
    }

    /** The number typed on the transfer page and continue tapped: the amount screen with its holder. */
    private fun inquire(host: NavHostFragment, page: View, number: String): View {
        page.findViewById<EditText>(R.id.editText_phone_number).setText(number)
        assertTrue(Launch.idleUntil { page.button(R.id.submit_button).isEnabled })
        assertEquals(listOf("Continue"), Launch.texts(page.findViewById(R.id.submit_button)))
        Launch.tap(page.button(R.id.submit_button))
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentCashOutFromWalletConfirm)?.view != null })
        val screen = Launch.shown(host)!!.requireView()
        assertTrue(Launch.idleUntil { Launch.texts(screen).containsAll(listOf("Holder ${number.takeLast(4)}", "Up to 100,000,000 rials a day")) })
        return screen
    }

    /** The amount typed and transfer tapped once the button is on. */
    private fun transfer(screen: View, amount: Long) {
        screen.findViewById<EditText>(R.id.editText_amount).setText(amount.toString())
        assertTrue(Launch.idleUntil { screen.button(R.id.button_confirm).isEnabled })
        Launch.tap(screen.button(R.id.button_confirm))
    }

    private fun wallet() = (backend.state.values[WALLET_BALANCE] as Number).toLong()


    @Test
    fun `a number typed on the wallet tab's transfer page and an amount move the amount to that number's wallet`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        val (host, page) = transferPage()
        val screen = inquire(host, page, phone)
        transfer(screen, 180_000L)
        // the ticket goes to the payment SDK's screen; paid there, the stand-in moved the amount
        val activity = shadowOf(Launch.shown(host)!!.requireActivity())
        assertTrue(Launch.idleUntil { activity.peekNextStartedActivityForResult() != null })
        backend.payTicket(activity.nextStartedActivityForResult.intent.getStringExtra(SDK_TICKET)!!)
        assertEquals(820_000L, wallet())
        assertEquals(180_000L, (backend.state.values[WALLET_OTHERS] as Map<*, *>)[phone])
        // the number transferred to is recommended on the transfer page next time
        val (_, again) = transferPage()
        assertTrue(Launch.idleUntil { Launch.texts(again).contains(phone) })
    }

    @Test
    fun `a transfer paid on the main page's wallet tab ends on the transactions tab, which lists it`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        val (main, activity) = transferOnWalletTab()
        val bar = main.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)
        fun tab() = shownTab(main)
        // the stand-in takes the transfer with its ticket, which goes to the payment SDK's screen; paid there, its success is handed back as the SDK does
        val ticket = activity.nextStartedActivityForResult.intent.getStringExtra(SDK_TICKET)!!
        backend.payTicket(ticket)
        assertEquals(820_000L, wallet())
        DigiPay.onSuccess(PaymentResult(ticket = ticket, payload = "wallet"))
        // the main page's transactions tab lists the transfer
        assertTrue(Launch.idleUntil { bar.selectedItemId == R.id.nav_graph_transactions &&
            (Launch.shown(tab()!!) as? FragmentTransactions)?.view?.let(Launch::texts)?.containsAll(listOf("Wallet transfer", "180000")) == true })
        // back on the wallet tab, its toolbar's back keeps the wallet page: the paid transfer's screen is gone, one payment taken
        Launch.tap(bar.findViewById(R.id.nav_graph_wallet))
        assertTrue(Launch.idleUntil { (Launch.shown(tab()!!) as? FragmentMainCashOut)?.view?.isShown == true })
        val toolbar = Launch.shown(tab()!!)!!.requireView().findViewById<ViewGroup>(R.id.toolbar_2)
        Launch.tap((0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton })
        Launch.idleUntil(2_000) { Launch.shown(tab()!!) !is FragmentMainCashOut }
        assertTrue(Launch.shown(tab()!!).toString(), Launch.shown(tab()!!) is FragmentMainCashOut)
        assertEquals(820_000L, wallet())
        assertEquals(180_000L, (backend.state.values[WALLET_OTHERS] as Map<*, *>)[phone])
    }

    @Test
    fun `a transfer paid from the profile tab's Cash out ends on the transactions tab, and the profile tab shows the profile again`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        val (main, activity) = transferOnWalletTab(R.id.nav_graph_profile) { tab ->
            assertTrue(Launch.idleUntil { (Launch.shown(tab) as? FragmentSettings)?.takeIf { it.view != null }?.let(::settingsTexts)?.contains("Cash out") == true })
            Launch.tap(settingsRow(Launch.shown(tab) as FragmentSettings) { it == listOf("Cash out") })
        }
        val bar = main.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)
        val ticket = activity.nextStartedActivityForResult.intent.getStringExtra(SDK_TICKET)!!
        backend.payTicket(ticket)
        DigiPay.onSuccess(PaymentResult(ticket = ticket, payload = "wallet"))
        fun shown() = shownTab(main)?.let(Launch::shown)
        assertTrue(Launch.idleUntil { bar.selectedItemId == R.id.nav_graph_transactions && shown() is FragmentTransactions })
        Launch.tap(bar.findViewById(R.id.nav_graph_profile))
        assertTrue(Launch.idleUntil { bar.selectedItemId == R.id.nav_graph_profile && shown()?.view?.isShown == true })
        assertTrue(shown().toString(), shown() is FragmentSettings)
    }

    @Test
    fun `a transfer cancelled in the payment SDK charges nothing and is not listed`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        // a top-up of before: the transactions tab's list is in once it shows
        backend.state.get(TOP_UPS) { CopyOnWriteArrayList<Map<String, Any?>>() }
            .add(mapOf("cellNumber" to "09120000002", "amount" to 2000L, "ticket" to "T1", "creationDate" to System.currentTimeMillis() - 60_000L))
        val main = transferOnWalletTab().first
        val bar = main.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)
        fun tab() = shownTab(main)
        // the user cancels on the payment SDK's screen
        DigiPay.onFailure(SdkException.CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertEquals(1_000_000L, wallet())
        assertNull((backend.state.values[WALLET_OTHERS] as Map<*, *>?)?.get(phone))
        // back to the wallet page, whose bar's transactions tab lists no transfer
        main.requireActivity().onBackPressedDispatcher.onBackPressed()
        assertTrue(Launch.idleUntil { Launch.shown(tab()!!) is FragmentMainCashOut && bar.findViewById<View>(R.id.nav_graph_transactions).isShown })
        Launch.tap(bar.findViewById(R.id.nav_graph_transactions))
        fun listed() = (Launch.shown(tab()!!) as? FragmentTransactions)?.view?.let(Launch::texts).orEmpty()
        assertTrue(Launch.idleUntil { "09120000002" in listed() })
        assertFalse(listed().toString(), "Wallet transfer" in listed())
    }

    /** The main page's shown tab host. */
    private fun shownTab(main: FragmentMain) =
        main.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().firstOrNull { it.view != null && Launch.shown(it)?.view != null }

    /** A transfer of 180,000 to [phone] typed and tapped on the wallet page of the main page's tab [tabId] (reached there by [open]), its ticket gone to the payment SDK's screen. */
    private fun transferOnWalletTab(tabId: Int = R.id.nav_graph_wallet, open: (NavHostFragment) -> Unit = {}): Pair<FragmentMain, org.robolectric.shadows.ShadowActivity> {
        val main = Launch.shown(Launch.behindChecks(R.id.fragmentMain)) as FragmentMain
        val bar = main.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)
        assertTrue(Launch.idleUntil { shownTab(main) != null && bar.findViewById<View>(tabId).isShown })
        Launch.tap(bar.findViewById(tabId))
        assertTrue(Launch.idleUntil { bar.selectedItemId == tabId && shownTab(main)?.let(Launch::shown)?.view != null })
        open(shownTab(main)!!)
        assertTrue(Launch.idleUntil { Launch.shown(shownTab(main)!!) is FragmentMainCashOut })
        val (host, page) = transferPage(shownTab(main)!!)
        transfer(inquire(host, page, phone), 180_000L)
        val activity = shadowOf(Launch.shown(host)!!.requireActivity())
        assertTrue(Launch.idleUntil { activity.peekNextStartedActivityForResult() != null })
        return main to activity
    }

    /** The device's contacts as the contacts app hands back the phone entry picked (the 7th). */
    class DeviceContacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER)).apply {
                if (uri.lastPathSegment == "7") addRow(arrayOf(7, "Reza", "+98 935 555 0123"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun `a contact picked with the transfer page's contacts button is the number the transfer goes to`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        val (host, page) = transferPage()
        Launch.tap(page.findViewById<View>(R.id.button_contacts))
        // the permission held, the contacts app is asked for a phone entry
        val activity = shadowOf(Launch.shown(host)!!.requireActivity())
        assertTrue(Launch.idleUntil { activity.peekNextStartedActivityForResult() != null })
        val pick = activity.nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        activity.receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "7")))
        // the entry's number, normalized, fills the field
        assertTrue(Launch.idleUntil { page.findViewById<EditText>(R.id.editText_phone_number).text.toString() == phone })
        Launch.tap(page.button(R.id.submit_button))
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentCashOutFromWalletConfirm)?.view != null })
        transfer(Launch.shown(host)!!.requireView(), 180_000L)
        assertTrue(Launch.idleUntil { activity.peekNextStartedActivityForResult() != null })
        backend.payTicket(activity.nextStartedActivityForResult.intent.getStringExtra(SDK_TICKET)!!)
        assertEquals(820_000L, wallet())
        assertEquals(180_000L, (backend.state.values[WALLET_OTHERS] as Map<*, *>)[phone])
    }

    @Test
    fun `the wallet tab opened with a wallet's number goes straight to the transfer to its holder`() {
        val host = Launch.behindChecks(R.id.fragmentWallet,
            bundleOf("destination" to CashOutStartDestination.WALLET, "id" to phone), graph = R.navigation.nav_graph_wallet)
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCashOutFromWalletConfirm })
        assertTrue(Launch.idleUntil { Launch.texts(Launch.shown(host)!!.requireView()).contains("Holder 0123") })
    }

    @Test
    fun `continue is off for a number that is no mobile number`() {
        val (_, page) = transferPage()
        page.findViewById<EditText>(R.id.editText_phone_number).setText("12345")
        Launch.idleUntil(1_000) { page.button(R.id.submit_button).isEnabled }
        assertFalse(page.button(R.id.submit_button).isEnabled)
    }

    @Test
    fun `the amount is taken up to today's remaining cap, and a short wallet is refused and keeps its balance`() {
        backend.state.values[WALLET_BALANCE] = 50_000L
        // today's transfers have left 100,000 of the cap
        backend.state.get("wallet.transferred.day") { ConcurrentHashMap<String, Long>() }[LocalDate.now().toString()] =
            WALLET_DAILY_CAP - 100_000L
        val (host, page) = transferPage()
        val screen = inquire(host, page, phone)
        val amount = screen.findViewById<EditText>(R.id.editText_amount)
        for (over in listOf(WALLET_TRANSFER_MIN - 1, 100_001L)) {
            amount.setText(over.toString())
            Launch.idleUntil(1_000) { screen.button(R.id.button_confirm).isEnabled }
            assertFalse("$over", screen.button(R.id.button_confirm).isEnabled)
        }
        // within the cap, but more than the wallet holds: the stand-in refuses, no payment starts
        transfer(screen, 100_000L)
        val activity = shadowOf(Launch.shown(host)!!.requireActivity())
        Launch.idleUntil(2_000) { activity.peekNextStartedActivityForResult() != null }
        assertNull(activity.peekNextStartedActivityForResult())
        assertEquals(50_000L, wallet())
    }
}

/**
 * On the transfer confirm screen shown in the main page [main]'s tab [tab], 180,000 typed and Transfer tapped, its ticket
 * paid at [backend] and its success handed back as the payment SDK does: the main page's bar, once its transactions tab shows.
 */
fun paidTransfer(backend: Backend, main: FragmentMain, tab: NavHostFragment): BottomNavigationView {
    val screen = Launch.shown(tab)!!.requireView()
    screen.findViewById<EditText>(R.id.editText_amount).setText("180000")
    val transfer = screen.findViewById<View>(R.id.button_confirm).findViewById<View>(R.id.materialButton)
    assertTrue(Launch.idleUntil { transfer.isEnabled })
    Launch.tap(transfer)
    val activity = shadowOf(tab.requireActivity())
    assertTrue(Launch.idleUntil { activity.peekNextStartedActivityForResult() != null })
    val ticket = activity.nextStartedActivityForResult.intent.getStringExtra(SDK_TICKET)!!
    backend.payTicket(ticket)
    DigiPay.onSuccess(PaymentResult(ticket = ticket, payload = "wallet"))
    val bar = main.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)
    assertTrue(Launch.idleUntil { bar.selectedItemId == R.id.nav_graph_transactions && tab.view == null })
    return bar
}

/*
 * Drives the bill payment screens under Robolectric against the backend that Launch.startBackend
 * starts. Each test first seeds that backend's state map (wallet balance, campaign, saved bills),
 * then opens the bill types screen on the home graph through openBills. savedBillSheet builds on
 * openBills to list one pinned saved bill and open its menu sheet. pickType taps a type row and
 * waits for the FragmentBillInfo holder to show the page class asked for. inquireAndPay presses
 * that page's progress button, listens on TransactionInfoAdapter for the purchase the confirm
 * screen hands on, taps pay and settles the ticket with backend.payTicket, so tests can assert on
 * the returned SessionState and on the backend's wallet and paid-bills entries.
 */
package com.prisalin.app.android.ui.bill

import android.os.Parcel
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.prisalin.app.android.Launch
import com.prisalin.app.android.payTicket
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.ui.bill.menu.recommendation.FragmentBottomSheetBillRecommendation
import com.prisalin.app.android.ui.bill.menu.recommendation.FragmentDialogEditBillName
import com.prisalin.app.android.ui.bill.others.FragmentBillConfirm
import com.prisalin.app.android.ui.bill.others.billId.FragmentBillInfoWithBillId
import com.prisalin.app.android.ui.bill.others.subscription.FragmentBillInfoSubscriptionCode
import com.prisalin.app.android.ui.bill.telephone.FragmentTelephoneBill
import com.prisalin.app.android.ui.bill.mobile.FragmentMobileBillConfirm
import com.prisalin.app.android.ui.bill.mobile.FragmentMobileBillInquiry
import com.prisalin.app.android.ui.bill.others.FragmentSelectBill
import com.prisalin.app.android.ui.bill.others.billInfo.FragmentBillInfo
import billterms.BottomSheetBillTerms
import com.prisalin.backend.BILLS_CAMPAIGN
import com.prisalin.backend.BILLS_PAID
import com.prisalin.backend.WALLET_BALANCE
import java.util.concurrent.TimeUnit
import mainpage.SessionState
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowLooper
import purchase.TransactionInfoAdapter
import java.util.concurrent.ConcurrentHashMap
import com.prisalin.backend.BILL_RECOMMENDATIONS
import com.prisalin.backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The bill types screen as home's bill entry opens it (home's graph, behind the checks): the
 * stand-in's bill types and landing shown; a saved bill removed or renamed from its sheet; a type
 * picked (water, gas, fixed line, mobile), inquired on its page and paid from the confirm screen.
 */
@RunWith(RobolectricTestRunner::class)
class SelectBillJobTest {
    /**
     * JUnit builds a new instance for every test method, so this initializer starts a separate
     * backend, with its own state map, for each test.
     */
    private val backend: Backend = Launch.startBackend()

    @After
    fun stop() {
        // Koin's global container must be stopped before the next test's launch starts one again,
        // and the backend is stopped after it.
        stopKoin()
        backend.stop()
    }

    private fun openBills(): FragmentSelectBill {
        // Opens the home navigation graph at the bill types destination. Launch.shown then returns
        // the fragment the host is showing, which is cast because that destination is
        // FragmentSelectBill.
        val host = Launch.behindChecks(R.id.fragment_select_bill, graph = R.navigation.nav_graph_home)
        return Launch.shown(host) as FragmentSelectBill
    }

    @Test
    fun `home's bill entry lists the backend's bill types under its landing title`() {
        val screen = openBills()
        val types = screen.requireView().findViewById<RecyclerView>(R.id.recycler)
        // The rows load asynchronously from the backend, so idleUntil runs pending work until the
        // adapter has any items. A false result (the wait ran out) becomes a test failure through
        // assertTrue.
        assertTrue(Launch.idleUntil { (types.adapter?.itemCount ?: 0) > 0 })
        // Robolectric does not lay out views by itself. The recycler is measured and laid out at
        // 1000 by 2000 so that its rows are bound, and childCount below then counts the bound
        // rows.
        types.measure(0, 0); types.layout(0, 0, 1000, 2000)
        val titles = (0 until types.childCount).map { types.getChildAt(it).findViewById<TextView>(R.id.textView_bill_type).text.toString() }
        // The order matters beyond this test: water is index 0, gas 2, telephone 3 and mobile 4,
        // which are the indexes pickType is called with.
        assertEquals(listOf("Water", "Electricity", "Gas", "Telephone", "Mobile"), titles)
        assertEquals("Bills", screen.requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).title)
    }

    @Test
    fun `the bill types and landing title are shown when the landing's campaign comes without a title`() {
        // A campaign entry with isEnable false and no title; the toolbar must still read "Bills"
        // and the types must still load.
        backend.state.values[BILLS_CAMPAIGN] = mapOf("isEnable" to false)
        val screen = openBills()
        val types = screen.requireView().findViewById<RecyclerView>(R.id.recycler)
        assertTrue(Launch.idleUntil { (types.adapter?.itemCount ?: 0) > 0 })
        assertEquals("Bills", screen.requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).title)
    }

    @Test
    fun `with no saved bill the bill types screen says it has none`() {
        val screen = openBills()
        val types = screen.requireView().findViewById<RecyclerView>(R.id.recycler)
        assertTrue(Launch.idleUntil { (types.adapter?.itemCount ?: 0) > 0 })
        val none = screen.requireView().findViewById<TextView>(R.id.textView_no_item)
        // The no-saved-bill notice only appears after the saved list comes back empty, so this
        // wait is given 5_000 instead of the default.
        assertTrue(Launch.idleUntil(5_000) { none.visibility == View.VISIBLE })
    }

    /** A saved bill (pinned, "Home") listed on the bill types screen, and its menu's sheet opened. */
    private fun savedBillSheet(saved: MutableList<MutableMap<String, Any?>>): Pair<RecyclerView, FragmentBottomSheetBillRecommendation> {
        // Adding to the backend's live list before openBills makes the screen receive one pinned
        // GAS bill titled "Home" on its first load.
        saved.add(mutableMapOf("id" to "r1", "title" to "Home", "type" to BillType.GAS.type, "inquiryMethod" to 0, "pinned" to true))
        val screen = openBills()
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView_recommendation)
        assertTrue(Launch.idleUntil { (list.adapter?.itemCount ?: 0) == 1 })
        // Each check idles the main looper for 50 ms so that the recycler gets to attach its
        // single row before that row is read.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); list.childCount == 1 })
        assertEquals("Home", list.getChildAt(0).findViewById<TextView>(R.id.textView_saved_bill_title).text.toString())
        Launch.tap(list.getChildAt(0).findViewById<android.view.View>(R.id.imageView_saved_bill_menu))
        // The sheet is added to the screen's parent fragment manager. singleOrNull yields null
        // while there is no sheet, and also if more than one is present.
        fun sheet() = screen.parentFragmentManager.fragments.filterIsInstance<FragmentBottomSheetBillRecommendation>().singleOrNull()
        assertTrue(Launch.idleUntil { sheet()?.view != null })
        // The list goes back with the sheet so that callers can check the row after removing or
        // renaming the bill.
        return list to sheet()!!
    }

    @Test
    fun `a saved bill removed from its menu's sheet is gone from the backend and the list`() {
        // Yields the backend's list under BILL_RECOMMENDATIONS, with a thread-safe list as the
        // fallback. The test holds that same list, so a removal done through the app is visible in
        // it.
        val saved = backend.state.get(BILL_RECOMMENDATIONS) { CopyOnWriteArrayList<MutableMap<String, Any?>>() }
        val (list, sheet) = savedBillSheet(saved)
        Launch.tap(sheet.requireView().findViewById<android.view.View>(R.id.itemRemove))
        // Both sides must empty: the backend's list and the adapter the screen shows.
        assertTrue(Launch.idleUntil { saved.isEmpty() && list.adapter?.itemCount == 0 })
    }

    @Test
    fun `a saved bill's menu sheet keeps its bill when its arguments are parcelled, as they are once the app is in the background`() {
        val saved = backend.state.get(BILL_RECOMMENDATIONS) { CopyOnWriteArrayList<MutableMap<String, Any?>>() }
        val (_, sheet) = savedBillSheet(saved)
        // The sheet's arguments are written to a Parcel and read back, the way the system saves
        // them while the app is in the background.
        val parcel = Parcel.obtain()
        parcel.writeBundle(sheet.requireArguments())
        parcel.setDataPosition(0)
        // readBundle needs the domain class's loader to restore the Serializable stored under
        // BUNDLE_RECOMMENDATION_DOMAIN; the cast fails if a different type comes back.
        val bill = parcel.readBundle(RecommendationsItemDomain::class.java.classLoader)!!.getSerializable("BUNDLE_RECOMMENDATION_DOMAIN") as RecommendationsItemDomain
        // Recycling returns the parcel to its pool, which is why it comes only after the bundle
        // has been read.
        parcel.recycle()
        assertEquals("Home", bill.title)
    }

    @Test
    fun `a saved bill renamed from its menu's sheet keeps its pin and is listed under its new name, and an empty name is not sent`() {
        val saved = backend.state.get(BILL_RECOMMENDATIONS) { CopyOnWriteArrayList<MutableMap<String, Any?>>() }
        val (list, sheet) = savedBillSheet(saved)
        // The edit dialog is looked up through the sheet's parent fragment manager, so that
        // manager is kept before the tap.
        val fragments = sheet.parentFragmentManager
        Launch.tap(sheet.requireView().findViewById<android.view.View>(R.id.itemEditName))
        fun dialog() = fragments.fragments.filterIsInstance<FragmentDialogEditBillName>().firstOrNull()
        assertTrue(Launch.idleUntil { dialog()?.view != null })
        val view = dialog()!!.requireView()
        assertEquals("Home", view.findViewById<TextView>(R.id.textViewTitle).text.toString())
        // one Confirm/Back pair
        val labels = listOf(R.string.default_button_text, R.string.back).map(view.resources::getString)
        // Only the texts equal to the two labels are kept, so this passes only with exactly one
        // Confirm followed by one Back.
        assertEquals(labels, Launch.texts(view).filter { it in labels })
        view.findViewById<EditText>(R.id.editTextBillName).setText("")
        Launch.tap(view.findViewById<android.view.View>(R.id.textViewSave))
        // Waits up to 2_000 for a title change that must not come. The result is ignored; the next
        // line checks the title is still "Home" after the empty name was saved.
        Launch.idleUntil(2_000) { saved.single()["title"] != "Home" }
        assertEquals("Home", saved.single()["title"])
        view.findViewById<EditText>(R.id.editTextBillName).setText("Office")
        // the save button takes one press a second
        assertTrue(Launch.idleUntil { if (dialog() != null) Launch.tap(view.findViewById<android.view.View>(R.id.textViewSave)); dialog() == null })
        // The rename must keep the pin: the saved entry reads title "Office" with pinned still
        // true.
        assertEquals(listOf("Office", true), saved.single().run { listOf(get("title"), get("pinned")) })
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // The list is measured and laid out again on every check, because the renamed row is
        // rebound only after the update arrives.
        assertTrue(Launch.idleUntil { list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            list.getChildAt(0)?.findViewById<TextView>(R.id.textView_saved_bill_title)?.text?.toString() == "Office" })
    }

    /** The bill types screen's type at [index] (water, electricity, gas, telephone, mobile) picked: its holder's page [T]. */
    private inline fun <reified T : Fragment> pickType(index: Int): Pair<NavHostFragment, T> {
        val screen = openBills()
        // The bill types screen sits inside a NavHostFragment. That host is what Launch.shown asks
        // to find which destination is current after the tap.
        val host = screen.parentFragment as NavHostFragment
        val types = screen.requireView().findViewById<RecyclerView>(R.id.recycler)
        assertTrue(Launch.idleUntil { (types.adapter?.itemCount ?: 0) > 0 })
        // Each check idles the main looper for 50 ms until the row at index is attached, so
        // getChildAt(index) below is not null.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); types.childCount > index })
        Launch.tap(types.getChildAt(index))
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentBillInfo })
        val holder = Launch.shown(host) as FragmentBillInfo
        // The page lives in the holder's child fragment manager. takeIf returns null for a page
        // whose view is not yet created, so the wait below lasts until the page has a view.
        val page = { holder.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.takeIf { it.view != null } }
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); page() != null })
        return host to page()!!
    }

    /**
     * The page's [button] (a ButtonProgress), labelled, pressed once it is enabled, and the confirm screen [C]
     * it opens paid from its pay button, labelled and whole on the screen: the purchase handed on, its ticket
     * paid at the stand-in as the payment SDK pays it.
     */
    private inline fun <reified C : Fragment> inquireAndPay(host: NavHostFragment, button: View): SessionState {
        // A ButtonProgress keeps its enabled flag and takes its taps on the inner materialButton,
        // so that view is the one waited on and pressed.
        val press = button.findViewById<View>(R.id.materialButton)
        assertTrue(Launch.idleUntil { press.isEnabled })
        assertTrue(Launch.texts(button).isNotEmpty())
        Launch.tap(press)
        assertTrue(Launch.idleUntil { Launch.shown(host) is C })
        val purchases = mutableListOf<SessionState>()
        // The subscription must be made before pay is tapped so that the purchase the confirm
        // screen hands on is caught; every emission is appended.
        GlobalContext.get().get<TransactionInfoAdapter>().execute(Unit).subscribe { purchases.add(it) }
        val pay = Launch.shown(host)!!.requireView().findViewById<View>(R.id.button_bill_confirm_submit)
        val at = IntArray(2)
        // Pay must be shown, have a height and end inside the root view. For example, at[1] 1800
        // plus height 150 gives 1950, which fails against a root height of 1920.
        assertTrue(Launch.idleUntil { pay.getLocationInWindow(at); pay.isShown && pay.height > 0 && at[1] + pay.height <= pay.rootView.height })
        assertTrue(Launch.texts(pay).isNotEmpty())
        Launch.tap(pay.findViewById<View>(R.id.materialButton))
        assertTrue(Launch.idleUntil { purchases.isNotEmpty() })
        // single() fails if the confirm screen handed on more than one purchase; the one token is
        // then settled at the backend.
        backend.payTicket(purchases.single().token)
        return purchases.single()
    }

    @Test
    fun `a water bill picked from the types is inquired by its bill id and paid on a small screen`() {
        // Seeding 1,000,000 lets the payment go through; paying leaves 898,000.
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        val (host, page) = pickType<FragmentBillInfoWithBillId>(0)
        page.requireView().findViewById<TextView>(R.id.editText_bill_info_bill_id).text = "2024101"
        val purchase = inquireAndPay<FragmentBillConfirm>(host, page.requireView().findViewById(R.id.button_bill_info_submit))
        assertEquals("bill_water", purchase.id)
        // 1,000,000 minus 102,000 gives 898,000, so the wallet was charged once.
        assertEquals(1_000_000L - 102_000, backend.state.values[WALLET_BALANCE])
    }

    @Test
    fun `a water bill's inquiry button inquires the typed bill id`() {
        val (host, page) = pickType<FragmentBillInfoWithBillId>(0)
        page.requireView().findViewById<TextView>(R.id.editText_bill_info_bill_id).text = "2024101"
        // The separate inquiry button must also reach the confirm screen; nothing is paid in this
        // test.
        Launch.tap(page.requireView().findViewById(R.id.button_bill_inquiry))
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentBillConfirm })
    }

    @Test
    fun `a water bill's page left by back does not act on a later scan, which the bill types screen opens`() {
        val (host, page) = pickType<FragmentBillInfoWithBillId>(0)
        // a crash on the main thread, which ends the app, reaches the thread's handler here
        val crashes = mutableListOf<Throwable>()
        // The current handler is saved so that the finally block can put it back.
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            // Back from the page has to return to the bill types screen and detach the page before
            // the scan result is posted.
            page.requireActivity().onBackPressedDispatcher.onBackPressed()
            assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentSelectBill && !page.isAdded })
            // A barcode result is posted under key_barcode_scanner. The bill types screen reacts
            // by opening FragmentBillInfo again, and the detached page must not act on it.
            GlobalContext.get().get<store.SessionStore>().setResult("key_barcode_scanner", com.prisalin.navigation.model.barcode.NavModelBarcodeResult(
                "0001234567820" + "0000012300000", com.prisalin.navigation.model.barcode.NavModelBarcodeFormat.CODE_128))
            assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentBillInfo })
            // A wait whose condition is never true, used only to run 500 of pending work so that a
            // late crash reaches the handler.
            Launch.idleUntil(500) { false }
        } finally {
            // The handler is restored even when an assertion above fails, so later tests get the
            // usual crash handling.
            Thread.currentThread().uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun `a gas bill picked from the types is inquired by its subscription code and paid`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        val (host, page) = pickType<FragmentBillInfoSubscriptionCode>(2)
        page.requireView().findViewById<TextView>(R.id.framgent_bill_info_sub_code_input).text = "2024101"
        val purchase = inquireAndPay<FragmentBillConfirm>(host, page.requireView().findViewById(R.id.framgent_bill_info_sub_code_submit))
        assertEquals("bill_gas", purchase.id)
        // BILLS_PAID maps a purchase token to the record the backend stored for it, so this checks
        // which bill the token paid.
        assertEquals("202410130/10200000", backend.state.get(BILLS_PAID) { ConcurrentHashMap<String, String>() }[purchase.token])
        assertEquals(1_000_000L - 102_000, backend.state.values[WALLET_BALANCE])
    }

    @Test
    fun `a fixed line bill picked from the types is inquired by its number and paid`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        val (host, page) = pickType<FragmentTelephoneBill>(3)
        page.requireView().findViewById<TextView>(R.id.editText_telephone_bill_phone_num).text = "02188776543"
        // The fixed line flow confirms on FragmentMobileBillConfirm; 1,000,000 minus 544,000
        // leaves 456,000.
        inquireAndPay<FragmentMobileBillConfirm>(host, page.requireView().findViewById(R.id.buttonProgress_telephone_number_inquiry))
        assertEquals(1_000_000L - 544_000, backend.state.values[WALLET_BALANCE])
    }

    @Test
    fun `a mobile bill picked from the types is inquired by its number, its terms labelled mid and final, and the mid term picked is paid`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        // The mobile page's pay button opens a terms sheet instead of going straight to a confirm
        // screen, so this test does not use inquireAndPay.
        val (host, page) = pickType<FragmentMobileBillInquiry>(4)
        val pageView = page.requireView()
        pageView.findViewById<TextView>(R.id.editText_mobile_bill_phone_num).text = "09121234567"
        val pay = pageView.findViewById<android.view.View>(R.id.btn_mobile_bill_pay)
        val press = pay.findViewById<android.view.View>(R.id.materialButton)
        assertTrue(Launch.idleUntil { press.isEnabled })
        assertTrue(Launch.texts(pay).isNotEmpty())
        Launch.tap(press)
        fun sheet() = page.childFragmentManager.fragments.filterIsInstance<BottomSheetBillTerms>().firstOrNull()?.view
        assertTrue(Launch.idleUntil { sheet() != null })
        val midTerm = sheet()!!.findViewById<TextView>(R.id.textView_bill_terms_first)
        val finalTerm = sheet()!!.findViewById<TextView>(R.id.textView_bill_terms_second)
        // Both rows are formatted with bill_term_row: the mid term for 284000 and the final term
        // for 568000.
        assertEquals(listOf(page.getString(R.string.bill_term_row, page.getString(R.string.mid_term_title), 284000),
            page.getString(R.string.bill_term_row, page.getString(R.string.final_term_title), 568000)),
            listOf(midTerm.text.toString(), finalTerm.text.toString()))
        Launch.tap(midTerm)
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentMobileBillConfirm })
        val purchases = mutableListOf<SessionState>()
        // The subscription comes before the submit tap so that the purchase is captured.
        GlobalContext.get().get<TransactionInfoAdapter>().execute(Unit).subscribe { purchases.add(it) }
        val confirm = Launch.shown(host) as FragmentMobileBillConfirm
        Launch.tap(confirm.requireView().findViewById<android.view.View>(R.id.button_bill_confirm_submit).findViewById<android.view.View>(R.id.materialButton))
        assertTrue(Launch.idleUntil { purchases.isNotEmpty() })
        assertEquals("bill_mci", purchases.single().id)
        backend.payTicket(purchases.single().token)
        assertEquals("2123456750/28400000", backend.state.get(BILLS_PAID) { ConcurrentHashMap<String, String>() }[purchases.single().token])
        // Only the mid term is charged: 1,000,000 minus 284,000 leaves 716,000.
        assertEquals(1_000_000L - 284_000, backend.state.values[WALLET_BALANCE])
    }
}

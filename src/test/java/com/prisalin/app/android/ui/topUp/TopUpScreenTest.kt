/*
 * Drives the top-up flow from its first screen through real fragments in home's navigation graph.
 * Each test starts its own backend with a wallet balance. The backend's state is then written
 * before launch or read back after the UI acts. The tests cover typing a number, picking an amount
 * in the sheet, confirming and paying a ticket; typing faster than the screen redraws; the
 * cash-back campaign button and its dialog; and renaming a saved number through its sheet and
 * dialog. Koin and the backend are stopped after each test.
 */
package com.prisalin.app.android.ui.topUp

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.topUp.amount.FragmentTopUpAmountBottomSheet
import com.prisalin.app.android.ui.topUp.confirm.FragmentTopUpConfirm
import com.prisalin.app.android.ui.topUp.recommendation.FragmentBottomSheetTopUpRecommendation
import com.prisalin.app.android.ui.topUp.recommendation.FragmentDialogEditTopUpName
import com.prisalin.backend.BILL_RECOMMENDATIONS
import java.util.concurrent.CopyOnWriteArrayList
import com.prisalin.backend.TOP_UPS
import com.prisalin.app.android.payTicket
import com.prisalin.backend.TOP_UP_CAMPAIGN
import com.prisalin.cashbackstatus.ui.dialogCashBack.DialogCashBackStatus
import com.prisalin.backend.WALLET_BALANCE
import java.util.concurrent.TimeUnit
import mainpage.SessionState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import purchase.TransactionInfoAdapter

/** Top-up from its first screen (home's action_to_top_up): a typed number, an amount picked, paid. */
@RunWith(RobolectricTestRunner::class)
class TopUpScreenTest {
    /**
     * A balance of 1,000,000 is set before launch so the payment made below can be covered from
     * the wallet.
     */
    private val backend = Launch.startBackend().apply { state.values[WALLET_BALANCE] = 1_000_000L }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `a typed number is topped up with the amount picked`() {
        val host = Launch.behindChecks(R.id.fragment_top_up, graph = R.navigation.nav_graph_home)
        val purchases = mutableListOf<SessionState>()
        // The subscription is made before paying so the purchase emitted then is collected.
        GlobalContext.get().get<TransactionInfoAdapter>().execute(Unit).subscribe { purchases.add(it) }
        val screen = Launch.shown(host) as FragmentTopUp
        val number = "09121234567"
        screen.requireView().findViewById<EditText>(R.id.editText_top_up_phone_num).setText(number)
        val next = screen.requireView().findViewById<View>(R.id.button_top_up_continue).findViewById<View>(R.id.materialButton)
        // Continue is expected to turn enabled only once the typed number has been accepted.
        assertTrue(Launch.idleUntil { next.isEnabled })
        // The continue button must show a label, not just exist.
        assertTrue(Launch.texts(next).isNotEmpty())
        Launch.tap(next)

        // The sheet is found in the top-up fragment's parent manager. The lookup returns null
        // whenever the sheet is not attached.
        fun sheet() = screen.parentFragmentManager.fragments.filterIsInstance<FragmentTopUpAmountBottomSheet>().firstOrNull()
        fun amounts() = sheet()?.view?.findViewById<RecyclerView>(R.id.rvRecommendations)
        assertTrue(Launch.idleUntil { (amounts()?.childCount ?: 0) > 1 })
        // Tapping the second listed amount picks it. The 20,000 asserted at the end is the amount
        // expected for that item.
        Launch.tap(amounts()!!.getChildAt(1))
        val sheetNext = sheet()!!.requireView().findViewById<View>(R.id.btnContinue).findViewById<View>(R.id.materialButton)
        assertTrue(Launch.texts(sheetNext).isNotEmpty())
        Launch.tap(sheetNext)
        // The sheet's continue is expected to navigate the host to the confirm screen.
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentTopUpConfirm })

        val confirm = Launch.shown(host) as FragmentTopUpConfirm
        Launch.tap(confirm.requireView().findViewById<View>(R.id.top_up_confirm_phone_pay_btn).findViewById<View>(R.id.materialButton))
        assertTrue(Launch.idleUntil { purchases.isNotEmpty() })
        // The ticket is paid on the backend, after which exactly one top-up is expected to be
        // recorded.
        backend.payTicket(purchases.single().token)
        val made = backend.state.get(TOP_UPS) { mutableListOf<Map<String, Any?>>() }.single()
        // The recorded amount is widened to Long so an Int or a Long compares with 20_000L.
        assertEquals(listOf(number, 20_000L, purchases.single().token), listOf(made["cellNumber"], (made["amount"] as Number).toLong(), made["ticket"]))
    }

    /**
     * A number typed key by key faster than the screen shows each step: the states of the earlier
     * keys wait to be shown while the later keys are typed, as a reply from the network can.
     */
    @Test
    fun `a number typed faster than the screen shows it stays typed`() {
        val host = Launch.behindChecks(R.id.fragment_top_up, graph = R.navigation.nav_graph_home)
        val screen = Launch.shown(host) as FragmentTopUp
        val field = screen.requireView().findViewById<EditText>(R.id.editText_top_up_phone_num)
        // Counts every text change of the field, including the screen's own writes.
        var edits = 0
        // a screen that writes old numbers back does so without end within one task of the main
        // thread: the count ends it there
        field.doAfterTextChanged { check(++edits < 200) { "the field is written over and over" } }
        "09121234569".forEach { field.text.append(it) }
        // The continue button's enabled state marks when the screen has caught up with the typing.
        val next = screen.requireView().findViewById<View>(R.id.button_top_up_continue).findViewById<View>(R.id.materialButton)
        assertTrue(Launch.idleUntil { next.isEnabled })
        // All eleven digits are expected to be kept, shown in groups of 4, 3 and 4 separated by
        // spaces.
        assertEquals("0912 123 4569", field.text.toString())
        // The edit count is checked again here so a run that stayed under the limit still reports
        // how many writes it took.
        assertTrue("the field was written $edits times", edits < 200)
    }

    @Test
    fun `the campaign button, through the presenter, shows the user's usage of the top-up's cash-back campaign`() {
        // The campaign is enabled, with title and type 1, before the screen launches so that the
        // first config the screen loads already contains it.
        backend.state.values[TOP_UP_CAMPAIGN] = mapOf("isEnable" to true, "title" to "Top-up cash-back", "type" to 1)
        val host = Launch.behindChecks(R.id.fragment_top_up, graph = R.navigation.nav_graph_home)
        // The button is looked up in the activity's view tree, not the top-up fragment's view.
        val button = host.requireActivity().findViewById<TextView>(R.id.button_campaign)
        assertTrue(Launch.idleUntil { button.visibility == View.VISIBLE && button.text.toString() == "Top-up cash-back" })
        Launch.tap(button)
        // The tap is expected to move the host's navigation to the cash-back status dialog
        // destination.
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.dialog_cash_back_status })
        val status = host.childFragmentManager.fragments.filterIsInstance<DialogCashBackStatus>().single()
        // Returns an empty string while the dialog's view or the text view is missing, so the
        // waits below keep polling.
        fun text(id: Int) = status.view?.findViewById<TextView>(id)?.text?.toString().orEmpty()
        assertTrue(Launch.idleUntil { text(R.id.textViewTopMessage).isNotEmpty() })
        // The top message is compared with the exact string the dialog is expected to show for
        // this user's usage, and the title with the campaign's title.
        assertEquals(listOf("0 از 3 بار", "Top-up cash-back"), listOf(text(R.id.textViewTopMessage), text(R.id.textViewTitle)))
    }

    @Test
    fun `a saved number renamed from its sheet's dialog is listed under its new name`() {
        // get creates the list when BILL_RECOMMENDATIONS is absent. A CopyOnWriteArrayList lets
        // the backend's threads and the test read and write it at the same time.
        val saved = backend.state.get(BILL_RECOMMENDATIONS) { CopyOnWriteArrayList<MutableMap<String, Any?>>() }
        // One saved number with id n1 is added before launch so the screen lists it.
        saved.add(mutableMapOf("id" to "n1", "title" to "Mom", "subTitle" to "09121234567", "operator" to 1, "pinned" to false))
        val host = Launch.behindChecks(R.id.fragment_top_up, graph = R.navigation.nav_graph_home)
        val screen = Launch.shown(host) as FragmentTopUp
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recycler_view_top_up_recommendation)
        // The adapter's count confirms the data has arrived. The row itself is awaited separately
        // because laying it out takes further main-looper time.
        assertTrue(Launch.idleUntil { (list.adapter?.itemCount ?: 0) == 1 })
        // Each check idles the main looper for 50 milliseconds so layout passes and delayed posts
        // run.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); list.childCount == 1 })
        // The row's more icon opens the sheet for that saved number.
        Launch.tap(list.getChildAt(0).findViewById<View>(R.id.image_view_top_up_recommendation_more))

        val fragments = screen.parentFragmentManager
        fun sheet() = fragments.fragments.filterIsInstance<FragmentBottomSheetTopUpRecommendation>().firstOrNull()
        fun dialog() = fragments.fragments.filterIsInstance<FragmentDialogEditTopUpName>().firstOrNull()
        assertTrue(Launch.idleUntil { sheet()?.view != null })
        Launch.tap(sheet()!!.requireView().findViewById<View>(R.id.editItem))
        assertTrue(Launch.idleUntil { dialog()?.view != null })
        val view = dialog()!!.requireView()
        // one Confirm/Back pair
        val labels = listOf(R.string.default_button_text, R.string.back).map(view.resources::getString)
        // Filtering the texts to these two labels and comparing the result with the list fails if
        // either button is missing or repeated, or if they are in the wrong order.
        assertEquals(labels, Launch.texts(view).filter { it in labels })
        view.findViewById<EditText>(R.id.nameInput).setText("Mother")
        Launch.tap(view.findViewById<View>(R.id.saveButton))
        // The new title must reach the backend's saved entry, not only the screen.
        assertTrue(Launch.idleUntil { saved.single()["title"] == "Mother" })
        assertTrue(Launch.idleUntil { dialog() == null })
        // The sheet must close and the first row be redrawn with the new name. The looper is idled
        // on every check so the list can rebind.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); sheet() == null &&
            list.getChildAt(0)?.findViewById<TextView>(R.id.text_view_top_up_recommendation_name)?.text?.toString() == "Mother" })
    }
}

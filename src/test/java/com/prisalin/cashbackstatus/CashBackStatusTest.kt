/*
 * Drives the cash-back status dialog and its view model against a backend created for each test
 * instance. Each test first writes the values the dialog will read, such as a campaign's used
 * count or the bills campaign, into backend.state.values, and only then opens the screen. Dialogs
 * are shown on a bare themed AppCompatActivity or reached through the home graph's bills landing.
 * The view model can also be taken straight from Koin's global context, with the campaign id as
 * its parameter. The @After step stops Koin and the backend, so each test starts from a fresh
 * graph.
 */
package com.prisalin.cashbackstatus

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import com.prisalin.app.android.R
import com.prisalin.app.android.Launch
import com.prisalin.backend.BILLS_CAMPAIGN
import com.prisalin.backend.CASHBACK_USED
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.app.android.payTicket
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import com.prisalin.cashbackstatus.ui.dialogCashBack.DialogCashBackStatus
import com.prisalin.cashbackstatus.ui.dialogCashBack.DialogCashBackStatusArgs
import com.prisalin.cashbackstatus.ui.dialogCashBack.ViewModelDialogCashBackStatus
import com.prisalin.mini_domain.model.Resource
import navigation.PlateDetailsResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The cash-back status dialog (the bills' campaign opens it) and its view model, from the app's Koin graph, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CashBackStatusTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own backend and its own
     * state map; stop() shuts it down.
     */
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        // Clears the global Koin context so the next test can start the app graph again instead of
        // finding this one's.
        stopKoin()
        backend.stop()
    }

    /**
     * Resolves the view model from the global Koin graph with campaignId as its construction
     * parameter, with no dialog or fragment around it; only the unknown-campaign test uses it.
     */
    private fun status(campaignId: Int) =
        GlobalContext.get().get<ViewModelDialogCashBackStatus> { parametersOf(campaignId) }

    /**
     * Observes forever and keeps only the latest value, then returns it once done accepts it; for
     * example await { it.status != LOADING } passes over LOADING and returns the first SUCCESS or
     * ERROR.
     */
    private fun <T> LiveData<T>.await(done: (T) -> Boolean): T {
        var last: T? = null
        observeForever { last = it }
        assertTrue("no answer from the stand-in", Launch.idleUntil { last?.let(done) == true })
        // The !! holds because the assertion above fails first when no value ever passes done.
        return last!!
    }

    private fun dialog(campaignId: Int): DialogCashBackStatus {
        // The app theme is set on the activity before setup() runs its lifecycle; the dialog is
        // shown through this activity's supportFragmentManager.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        return DialogCashBackStatus().apply {
            // The arguments carry the campaign id and the title, and the title shows as the
            // dialog's title, as the first test checks.
            arguments = DialogCashBackStatusArgs(campaignId, "cash-back").toBundle()
            show(activity.supportFragmentManager, "cash-back")
        }
    }

    /**
     * requireView throws until the dialog's view exists, so callers wait for view != null before
     * reading text.
     */
    private fun DialogCashBackStatus.text(id: Int) = requireView().findViewById<TextView>(id)

    @Test
    fun `the dialog shows a campaign's usage until its used count reaches its cap`() {
        // With no used count stored for campaign 1, the top message shows 0 of a cap of 3 and the
        // usage row stays visible.
        val eligible = dialog(1)
        assertTrue(Launch.idleUntil { eligible.view != null && eligible.text(R.id.textViewTopMessage).text.isNotEmpty() })
        assertEquals("0 از 3 بار", eligible.text(R.id.textViewTopMessage).text.toString())
        assertEquals("cash-back", eligible.text(R.id.textViewTitle).text.toString())
        assertEquals(View.VISIBLE, eligible.requireView().findViewById<View>(R.id.viewUsageCount).visibility)

        // The used count lives under the key built from CASHBACK_USED and campaign id 1; setting
        // it to the cap of 3 turns a new dialog to the exceeded state, with the usage row gone.
        backend.state.values[CASHBACK_USED + 1] = 3
        val exceeded = dialog(1)
        // Waits on the failure message, the field this test expects the exceeded case to fill.
        assertTrue(Launch.idleUntil { exceeded.view != null && exceeded.text(R.id.textViewFailureMessage).text.isNotEmpty() })
        assertEquals("3 از 3 بار", exceeded.text(R.id.textViewTopMessage).text.toString())
        assertEquals(View.GONE, exceeded.requireView().findViewById<View>(R.id.viewUsageCount).visibility)
    }

    @Test
    fun `the bills' cash-back campaign opens its status for the user, a bill paid while it runs counted`() {
        // Turns the bills campaign on with the title that both the gift button and the dialog
        // title must show.
        backend.state.values[BILLS_CAMPAIGN] = mapOf("isEnable" to true, "title" to "Bills cash-back", "type" to 1)
        // a water bill whose ticket is paid from the wallet while the campaign runs counts toward its usage
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        // The bill is paid over the backend's HTTP API, not through the UI. bills/pay answers with
        // a ticket, which payTicket then pays from the wallet, so the campaign counts one use.
        val pay = okhttp3.Request.Builder().url(backend.url + "bills/pay")
            .post("{\"billId\":\"1234567812\",\"payId\":\"10200000\"}".toRequestBody("application/json".toMediaType())).build()
        // use closes the response; the ticket is read from the ticket field of the body, parsed
        // with the backend's Gson.
        val ticket = okhttp3.OkHttpClient().newCall(pay).execute().use { assertEquals(200, it.code); com.prisalin.backend.Backend.gson.fromJson(it.body!!.string(), Map::class.java)["ticket"] as String }
        backend.payTicket(ticket)
        // home's bill entry opens the bills' landing (SelectBillJobTest), whose gift button names the campaign
        val host = Launch.behindChecks(R.id.fragment_select_bill, graph = R.navigation.nav_graph_home)
        // button_policy is the gift button; it shows the campaign's title once the campaign has
        // loaded.
        val gift = Launch.shown(host)!!.requireView().findViewById<TextView>(R.id.button_policy)
        assertTrue(Launch.idleUntil { gift.visibility == View.VISIBLE && gift.text.toString() == "Bills cash-back" })
        Launch.tap(gift)
        // The dialog is a destination of the home graph, so the nav controller's current
        // destination is checked before the dialog is looked up among the host's child fragments.
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.dialog_cash_back_status })
        val status = host.childFragmentManager.fragments.filterIsInstance<DialogCashBackStatus>().single()
        assertTrue(Launch.idleUntil { status.view != null && status.text(R.id.textViewTopMessage).text.isNotEmpty() })
        // The one bill paid above makes the count 1 of 3.
        assertEquals("1 از 3 بار", status.text(R.id.textViewTopMessage).text.toString())
        assertEquals("Bills cash-back", status.text(R.id.textViewTitle).text.toString())
    }

    @Test
    fun `an unknown campaign shows the error and closes the dialog`() {
        // Campaign 99 has nothing set in the backend state, so the resource settles on ERROR.
        val unknown = status(99)
        assertEquals(Resource.Status.ERROR, unknown.resource.await { it.status != Resource.Status.LOADING }.status)
        // A non-null content shows that an error event was raised and not yet handled.
        assertTrue(unknown.dialogEventsLiveData.value?.getContentIfNotHandled() != null)
        // peekContent reads the navigation event without marking it handled; Back is what closes
        // the dialog.
        assertTrue(Launch.idleUntil { unknown.navigationEvents.value?.peekContent() == PlateDetailsResult.Back })
    }
}

/*
 * Each test starts from a main screen showing one saved repeat transfer. The start method
 * registers two cards and writes a repeat entry straight into the backend's CARD_REPEATS state.
 * The tests then go through the sheets the repeat row opens, each found among the host's child
 * fragments with sheet. Each test checks its outcome in the backend's state: the balances after a
 * transfer is made again, an empty list after a removal, and the title and icon after an edit.
 */
package com.prisalin.card_to_card

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.CARD_BALANCES
import com.prisalin.backend.CARD_OTP
import com.prisalin.backend.CARD_REPEATS
import com.prisalin.card_to_card.ui.confirmationRepeatTransAction.BottomSheetConfirmationRepeatTransactionCardToCard
import com.prisalin.card_to_card.ui.credential.BottomSheetCardToCardCredential
import com.prisalin.card_to_card.ui.main.FragmentMainCardToCard
import com.prisalin.card_to_card.ui.repeatTransactionsEdit.BottomSheetRepeatTransactionsEdit
import com.prisalin.card_to_card.ui.repeatTransactionsOptions.BottomSheetRepeatTransactionOptions
import com.prisalin.mini_domain.model.cardToCard.register.RequestRegisterCardDomain
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import usecases.RegisterCardUseCase

/** Card-to-card's repeat transfers, from the main screen: one made again, its options (remove, title and icon). */
@RunWith(RobolectricTestRunner::class)
class RepeatTransferTest {
    /**
     * One backend per test instance, so the repeat entry and balances written here start fresh in
     * each test.
     */
    private val backend = Launch.startBackend()
    /**
     * Sara's card, registered with false, and also the key under which the backend's OTP map and
     * balance map are read.
     */
    private val source = "6037991111111111"
    /**
     * Ali's card, registered with true; its balance is checked after the transfer.
     */
    private val destination = "6104332222222222"
    /**
     * Set in start, which JUnit runs before each test, so every test sees them assigned.
     */
    private lateinit var host: NavHostFragment
    private lateinit var main: FragmentMainCardToCard

    /**
     * The backend stores CARD_REPEATS untyped, hence the unchecked cast; as a getter, every read
     * sees the list as it is now.
     */
    @Suppress("UNCHECKED_CAST")
    private val repeats get() = backend.state.values[CARD_REPEATS] as MutableList<MutableMap<String, Any?>>

    /** The user's source and destination cards, a transfer of 300,000 between them offered again, and the main screen. */
    @Before
    fun start() {
        // Both cards are registered before the main screen opens, so its first load includes them.
        runBlocking {
            val register = GlobalContext.get().get<RegisterCardUseCase>()
            register.execute(RequestRegisterCardDomain("Sara", false, "603799", "1111", source)).last()
            register.execute(RequestRegisterCardDomain("Ali", true, "610433", "2222", destination)).last()
        }
        // get with a default creates the list when none is stored; the amount is stored as a Long,
        // and the edit test reads it back.
        backend.state.get(CARD_REPEATS) { CopyOnWriteArrayList<MutableMap<String, Any?>>() }.add(mutableMapOf(
            "id" to "r1", "title" to "Rent to Ali", "subTitle" to "300000", "sourceIndex" to "c1-1111",
            "destinationIndex" to "c2-2222", "amount" to 300_000L, "iconId" to "icon-1"))
        host = Launch.behindChecks(R.id.fragmentMainCardToCard, graph = R.navigation.nav_graph_home)
        main = Launch.shown(host) as FragmentMainCardToCard
        // Waiting for the title ensures the repeat row exists before any test looks for it.
        assertTrue(Launch.idleUntil { "Rent to Ali" in Launch.texts(main.requireView()) })
    }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * reified so that `is T` and filterIsInstance work; waits until the sheet has a view, and
     * single() fails if two of that kind are attached.
     */
    private inline fun <reified T : Fragment> sheet(): T {
        assertTrue(Launch.idleUntil { host.childFragmentManager.fragments.any { it is T && it.view != null } })
        return host.childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    private fun repeatRow(): View {
        // The repeat list is looked up from the main screen's current view each time.
        val list = main.requireView().findViewById<RecyclerView>(R.id.listTransactions)
        // The only repeat is at position 0; waits until its view holder is bound.
        assertTrue(Launch.idleUntil { list.findViewHolderForAdapterPosition(0) != null })
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun `a saved repeat transfer is made again from the main screen and moves its amount`() {
        // The row's repeatEdit button makes the transfer again; a tap on the row itself opens the
        // options sheet, as the other tests do.
        Launch.tap(repeatRow().findViewById<View>(R.id.repeatEdit))

        val confirm = sheet<BottomSheetConfirmationRepeatTransactionCardToCard>()
        // The sheet shows the saved amount, 300000, somewhere in its texts.
        assertTrue(Launch.texts(confirm.requireView()).any { "300000" in it })
        confirm.requireView().findViewById<EditText>(R.id.editText).setText("rent")
        Launch.tap(confirm.requireView().findViewById<View>(R.id.buttonSubmit).findViewById<View>(R.id.materialButton))

        val credential = sheet<BottomSheetCardToCardCredential>()
        val view = credential.requireView()
        view.findViewById<EditText>(R.id.editTextFindCvv2).setText("123")
        // Called directly with the expiry parts that the date picker would otherwise supply.
        credential.onDateSelected("1405", "06", "01")
        // Confirm makes the backend store a code under the source card number in CARD_OTP, which
        // the test reads back.
        Launch.tap(view.findViewById<View>(R.id.btnConfirm))
        @Suppress("UNCHECKED_CAST")
        val codes = { backend.state.values[CARD_OTP] as Map<String, String>? }
        assertTrue(Launch.idleUntil { codes()?.get(source) != null })
        // The code read from the backend is typed as the password.
        view.findViewById<EditText>(R.id.editTextPassword).setText(codes()!![source])
        val pay = view.findViewById<View>(R.id.btnPay).findViewById<View>(R.id.materialButton)
        // Pay enables only after the password is typed, so the wait comes before the tap.
        assertTrue(Launch.idleUntil { pay.isEnabled })
        Launch.tap(pay)

        @Suppress("UNCHECKED_CAST")
        val balances = { backend.state.values[CARD_BALANCES] as Map<String, Long> }
        // Both balances are expected to start at 10,000,000: the destination ends at 10,300,000
        // and the source at 9,700,000.
        assertTrue(Launch.idleUntil { balances()[destination] == 10_000_000L + 300_000L })
        assertEquals(10_000_000L - 300_000L, balances()[source])
    }

    @Test
    fun `a repeat transfer's options remove it, and the main screen shows the banner instead`() {
        Launch.tap(repeatRow())
        val options = sheet<BottomSheetRepeatTransactionOptions>()
        // Removal is checked in the backend's list itself, not only on screen.
        Launch.tap(options.requireView().findViewById<View>(R.id.btnRemoveRepeatTransaction))

        assertTrue(Launch.idleUntil { repeats.isEmpty() })
        // With no repeat left, the main screen shows the empty-state banner text.
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentMainCardToCard && "Your transfers show here to be made again" in Launch.texts(main.requireView()) })
        // The options sheet has closed after the removal.
        assertTrue(host.childFragmentManager.fragments.none { it is BottomSheetRepeatTransactionOptions })
    }

    @Test
    fun `a repeat transfer's new title and icon are saved and listed`() {
        Launch.tap(repeatRow())
        // btnSave in the options sheet opens the edit sheet rather than saving anything.
        Launch.tap(sheet<BottomSheetRepeatTransactionOptions>().requireView().findViewById<View>(R.id.btnSave))

        val edit = sheet<BottomSheetRepeatTransactionsEdit>()
        val icons = edit.requireView().findViewById<RecyclerView>(R.id.recyclerViewIcons)
        assertTrue(Launch.idleUntil { icons.findViewHolderForAdapterPosition(1) != null })
        assertEquals(3, icons.adapter?.itemCount) // the repeat config's icons
        // The icon at position 1 is the second of the three, saved as icon-2.
        Launch.tap(icons.findViewHolderForAdapterPosition(1)!!.itemView)
        edit.requireView().findViewById<EditText>(R.id.editTextTitle).setText("Monthly rent")
        Launch.tap(edit.requireView().findViewById<View>(R.id.buttonSave))

        assertTrue(Launch.idleUntil { repeats.single()["title"] == "Monthly rent" })
        assertEquals("icon-2", repeats.single()["iconId"])
        // Converting through toString() reads the amount whatever number type the backend stored,
        // and it must still be 300,000.
        assertEquals(300_000L, repeats.single()["amount"].toString().toLong()) // the amount kept
        // The new title shows on the main screen once it is current again.
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentMainCardToCard && "Monthly rent" in Launch.texts(main.requireView()) })
    }
}

/*
 * Drives the destination card screen through Launch's helpers. Cards are registered through
 * RegisterCardUseCase from the global Koin context, and the screen is shown inside a host for
 * nav_graph_home. The tests follow a card picked from the saved list or from the search onto the
 * amount screen. They also add a card on card management's add screen and check the bank lookup
 * for a typed number. Every view read is wrapped in Launch.idleUntil, because lists, dialogs and
 * navigation settle only as the looper runs.
 */
package com.prisalin.card_to_card

import android.view.View
import android.widget.EditText
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.prisalin.card_management.ui.add.FragmentAddCard
import com.prisalin.card_to_card.ui.amount.FragmentAmountCardToCard
import com.prisalin.navigation.model.card2card.NavModelCardProfile
import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain
import org.robolectric.shadows.ShadowDialog
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.card_to_card.ui.cardSearch.FragmentCardSearch
import com.prisalin.card_to_card.ui.destinationCard.FragmentDestinationCard
import com.prisalin.mini_domain.model.cardToCard.register.RequestRegisterCardDomain
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import usecases.RegisterCardUseCase

/** Card-to-card's destination card screen and its card search, driven through their views against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DestinationCardTest {
    /**
     * One backend per test instance, since JUnit builds a new instance for each test method.
     */
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        // Runs after every test, even a failed one, so no Koin context carries into the next test.
        stopKoin()
        backend.stop()
    }

    @Test
    fun `the destination card screen lists the backend's destination cards, and its search filters them and picks one`() {
        runBlocking {
            val register = GlobalContext.get().get<RegisterCardUseCase>()
            // Ali and Reza are registered with true and Sara with false; only the two cards
            // registered with true are expected in the destination list below.
            register.execute(RequestRegisterCardDomain("Ali", true, "610433", "2222", "6104332222222222")).last()
            register.execute(RequestRegisterCardDomain("Reza", true, "603799", "4444", "6037994444444444")).last()
            register.execute(RequestRegisterCardDomain("Sara", false, "603799", "1111", "6037991111111111")).last()
        }
        // The host is opened on fragmentDestinationCard in nav_graph_home; the cast fails the test
        // if another fragment is shown.
        val host = Launch.behindChecks(R.id.fragmentDestinationCard, graph = R.navigation.nav_graph_home)
        val screen = Launch.shown(host) as FragmentDestinationCard
        val list = screen.requireView().findViewById<RecyclerView>(R.id.userCardList)
        // A count of exactly 2 shows that Sara's card, registered with false, stays out of the
        // list.
        assertTrue(Launch.idleUntil { list.adapter?.itemCount == 2 })
        // The names are awaited separately, since rows can be counted before their text is bound.
        assertTrue(Launch.idleUntil { Launch.texts(list).containsAll(listOf("Ali", "Reza")) })

        // the toolbar's search icon opens the search over the same cards; typing a name keeps its card only
        Launch.tap(screen.requireView().findViewById<ImageButton>(R.id.imageButton_toolbar_other_button))
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCardSearch })
        val search = Launch.shown(host) as FragmentCardSearch
        val found = search.requireView().findViewById<RecyclerView>(R.id.recyclerViewList)
        // The search opens holding the same two cards before any text is typed.
        assertTrue(Launch.idleUntil { found.adapter?.itemCount == 2 })
        // Setting the text is enough to run the filter; no search button is tapped.
        search.requireView().findViewById<EditText>(R.id.editText_toolbar_search).setText("Reza")
        assertTrue(Launch.idleUntil { found.adapter?.itemCount == 1 && "Reza" in Launch.texts(found) })
        assertFalse("Ali" in Launch.texts(found))
        // Filtering leaves the search as the current destination; only picking a card navigates.
        assertEquals(R.id.fragmentCardSearch, host.navController.currentDestination?.id)

        // the found card picked goes on to the amount as the destination, the search left behind
        Launch.tap((0 until found.childCount).map { found.getChildAt(it) }.single { "Reza" in Launch.texts(it) })
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentAmountCardToCard })
        // The amount screen gets the picked card in its destinationProfile argument; 4444 is the
        // postfix Reza's card was registered with.
        assertEquals("4444", Launch.shown(host)!!.requireArguments().getParcelable<NavModelCardProfile>("destinationProfile")?.postfix)
        // The previous back stack entry is the destination card screen, so the search was popped
        // before the amount screen was pushed.
        assertEquals(R.id.fragmentDestinationCard, host.navController.previousBackStackEntry?.destination?.id)
    }

    @Test
    fun `the saved cards' new card button adds another's card on card management's add screen, listed on return and picked for the amount`() {
        runBlocking {
            // Only Ali's card at first, so the card added later makes the count 2.
            GlobalContext.get().get<RegisterCardUseCase>().execute(RequestRegisterCardDomain("Ali", true, "610433", "2222", "6104332222222222")).last()
        }
        val host = Launch.behindChecks(R.id.fragmentDestinationCard, graph = R.navigation.nav_graph_home)
        val screen = Launch.shown(host) as FragmentDestinationCard
        // A function, not a val, so the list is looked up again after returning from the add
        // screen, when the screen's view has been rebuilt.
        fun list() = screen.requireView().findViewById<RecyclerView>(R.id.userCardList)
        assertTrue(Launch.idleUntil { list().adapter?.itemCount == 1 })
        // manageCard leaves card-to-card for card management's FragmentAddCard.
        Launch.tap(screen.requireView().findViewById<View>(R.id.manageCard))

        // Waits for the add screen's view, not just the fragment, since its fields are read next.
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentAddCard)?.view != null })
        val add = Launch.shown(host)!!.requireView()
        // The button that takes taps and has an enabled state is the materialButton inside the
        // buttonAddCard wrapper.
        val button = add.findViewById<View>(R.id.buttonAddCard).findViewById<View>(R.id.materialButton)
        assertFalse(add.findViewById<View>(R.id.layoutExpireDate).visibility == View.VISIBLE) // another's card: no expiry asked
        add.findViewById<EditText>(R.id.editTextFragmentCardAddPanNumber).setText("6037994444444444")
        // The wait shows that typing a full card number is what enables the button.
        assertTrue(Launch.idleUntil { button.isEnabled })
        Launch.tap(button)
        // Adding shows a MaterialDialog, caught as Robolectric's latest dialog; its positive
        // action confirms the card.
        assertTrue(Launch.idleUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true })
        Launch.tap((ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE))

        // The === check expects the same fragment instance back, and the non-null view shows its
        // view was created again.
        assertTrue(Launch.idleUntil { Launch.shown(host) === screen && screen.view != null })
        var added: View? = null
        assertTrue(Launch.idleUntil {
            // Rows carry their ResponseCardItemsC2CDomain as the view tag, so the new card is the
            // row whose pan ends in 4444.
            added = (0 until list().childCount).map { list().getChildAt(it) }.firstOrNull { (it.tag as? ResponseCardItemsC2CDomain)?.pan?.endsWith("4444") == true }
            // Both conditions are polled together: the count of 2 alone does not mean the new row
            // is bound yet.
            list().adapter?.itemCount == 2 && added != null
        })

        // picked, it goes on to the amount as the transfer's destination
        Launch.tap(added!!)
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentAmountCardToCard })
        assertEquals("4444", Launch.shown(host)!!.requireArguments().getParcelable<NavModelCardProfile>("destinationProfile")?.postfix)
    }

    @Test
    fun `a typed card number names its bank, and a number of no active bank is refused`() {
        // No card is registered here; the lookup depends only on the typed number.
        val host = Launch.behindChecks(R.id.fragmentDestinationCard, graph = R.navigation.nav_graph_home)
        val screen = Launch.shown(host) as FragmentDestinationCard
        val field = screen.requireView().findViewById<EditText>(R.id.editTextFindCardPin)
        val layout = screen.requireView().findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.textInputLayout)

        // The six digits 603799 are enough for the layout's helper text to name Bank One.
        field.setText("603799")
        assertTrue(Launch.idleUntil { layout.helperText?.toString() == screen.getString(R.string.destination_card_bank_name, "Bank One") })
        // 999999 matches no active bank, so the layout shows an error instead of a bank name.
        field.setText("999999")
        assertTrue(Launch.idleUntil { layout.error != null })
        // The screen's button stays disabled while the typed number is refused.
        assertFalse(screen.requireView().findViewById<android.view.View>(R.id.button).isEnabled)
    }
}

/*
 * Drives the card-to-card source card screens under Robolectric against a backend started for each
 * test, and checks what the screens show and where navigation lands. Each test opens a navigation
 * host through Launch.behindChecks and works views by id. It then polls with Launch.idleUntil
 * until the expected fragment or text appears. The saved-card tests register a card through the
 * Koin-provided use case before the main screen is built, so the list that screen loads already
 * holds it. The @After step stops both Koin and the backend, so each test starts clean.
 */
package com.prisalin.card_to_card

import android.view.View
import android.widget.EditText
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.backend.CARD_REGISTRATION
import com.prisalin.card_to_card.ui.activeBanks.BottomSheetActiveBanks
import com.prisalin.card_to_card.ui.pardakhtsazi.BottomSheetPardakhtSazi
import com.prisalin.mini_domain.model.cardToCard.register.RequestRegisterCardDomain
import usecases.RegisterCardUseCase
import com.prisalin.card_to_card.ui.destinationCard.FragmentDestinationCard
import com.prisalin.card_to_card.ui.main.FragmentMainCardToCard
import com.prisalin.card_to_card.ui.sourceCard.FragmentSourceCard
import com.prisalin.card_to_card.ui.sourceCard.ViewModelSourceCard
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseUserSourceCardsList
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Card-to-card's source card: typed on the source card screen (the main screen's add card), or a saved card's page on the main screen. */
@RunWith(RobolectricTestRunner::class)
class SourceCardTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own backend, and
     * stop() must end it.
     */
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `a source card typed and confirmed is saved and the transfer goes on to its destination card`() {
        // The returned host is asked for its shown fragment throughout, since navigation replaces
        // the fragment it shows.
        val host = Launch.behindChecks(R.id.fragmentMainCardToCard, graph = R.navigation.nav_graph_home)
        assertTrue(Launch.shown(host) is FragmentMainCardToCard)
        // a user with no card yet is taken from the main screen to the source card
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentSourceCard })
        val screen = Launch.shown(host) as FragmentSourceCard

        // the number names its bank on the card, then its holder (as the backend knows the card)
        screen.requireView().findViewById<EditText>(R.id.editTextSourceCard).setText("6037991234567890")
        // The bank name and the holder arrive asynchronously, so both are waited for, and confirm
        // is tapped only after they show.
        assertTrue(Launch.idleUntil { Launch.texts(screen.requireView()).containsAll(listOf("Bank One", "Card holder 7890")) })
        // The tap goes to the inner materialButton of the confirm component, the view that
        // receives the click.
        Launch.tap(screen.requireView().findViewById<View>(R.id.buttonConfirm).findViewById<View>(R.id.materialButton))

        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentDestinationCard })
        // The source card reaches the destination screen through its nav args, and the non-null
        // assertion fails the test if none was passed.
        val source = (Launch.shown(host) as FragmentDestinationCard).navArgs.cardProfile!!
        assertEquals("6037991234567890", source.cardNumberC2C?.pan)
        // last() collects the use case's flow to its completion and keeps only the final emission.
        val saved = runBlocking { GlobalContext.get().get<UseCaseUserSourceCardsList>().execute(Unit).last() }
        // Exactly one saved card is expected, carrying the index the destination screen received.
        assertEquals(listOf(source.cardIndex), saved.data?.responseCardC2CS?.map { it?.cardIndex })
    }

    /** The main screen with the user's saved card of [pan], its page tapped. */
    private fun tapSavedCard(pan: String): androidx.navigation.fragment.NavHostFragment {
        runBlocking {
            // The first six and last four digits are cut from pan, e.g. 603799 and 7890. This runs
            // before the main screen is launched so that its list loads with the card.
            GlobalContext.get().get<RegisterCardUseCase>().execute(RequestRegisterCardDomain("Sara", false, pan.take(6), pan.takeLast(4), pan)).last()
        }
        val host = Launch.behindChecks(R.id.fragmentMainCardToCard, graph = R.navigation.nav_graph_home)
        val list = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.userCardsList)
        // The item at position 1 must be laid out before its view holder can be tapped, so the
        // wait also checks that the holder is present.
        assertTrue(Launch.idleUntil { list.adapter?.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null })
        Launch.tap(list.findViewHolderForAdapterPosition(1)!!.itemView)
        return host
    }

    @Test
    fun `a saved card's page goes on to the destination card with it`() {
        val host = tapSavedCard("6037991234567890")
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentDestinationCard })
        // The postfix matches the last four digits passed at registration: 7890 for
        // 6037991234567890.
        assertEquals("7890", (Launch.shown(host) as FragmentDestinationCard).navArgs.cardProfile?.postfix)
    }

    @Test
    fun `a saved card of a bank asking optional registration goes through the registration sheet to the destination card`() {
        // The registration map is seeded before tapSavedCard, so the backend already holds it when
        // the tapped card is checked.
        backend.state.values[CARD_REGISTRATION] = mutableMapOf("012" to 1)
        val host = tapSavedCard("6104331234567890")
        // The sheet counts as shown only once its view exists, which requireView on the next line
        // relies on.
        assertTrue(Launch.idleUntil { host.childFragmentManager.fragments.any { it is BottomSheetPardakhtSazi && it.view != null } })
        val sheet = host.childFragmentManager.fragments.filterIsInstance<BottomSheetPardakhtSazi>().single().requireView()
        Launch.tap(sheet.findViewById<View>(R.id.buttonPardakhtsaziSecondary)) // not now
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentDestinationCard })
        assertEquals("7890", (Launch.shown(host) as FragmentDestinationCard).navArgs.cardProfile?.postfix)
    }

    @Test
    fun `a card of a bank out of reach, or of no bank, is refused under the field and the card keeps no holder`() {
        // This opens the source card screen directly, skipping the main screen.
        val host = Launch.behindChecks(R.id.fragmentSourceCard, graph = R.navigation.nav_graph_home)
        val screen = Launch.shown(host) as FragmentSourceCard
        val layout = screen.requireView().findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.textInputLayoutSourceCard)
        val field = screen.requireView().findViewById<EditText>(R.id.editTextSourceCard)

        // the saved cards first: their list, answered after a bank's refusal, gives the card its default look again
        // (the state starts as a success with no data, so the list's own answer is waited for)
        assertTrue(Launch.idleUntil {
            screen.getViewModel<ViewModelSourceCard>().userSourceCardsFlow.value
                .let { it.status == Resource.Status.SUCCESS && it.data != null }
        })
        // an inactive bank's card: its badge's message, the bank still named on the card
        field.setText("6274121234567890")
        // Even though the bank is refused, its name is still expected on the card, so both checks
        // wait separately.
        assertTrue(Launch.idleUntil { layout.error?.toString() == "Bank Three is out of reach for now" })
        assertTrue(Launch.idleUntil { "Bank Three" in Launch.texts(screen.requireView()) })
        // fewer than six digits clear the message; a number of no bank is refused
        field.setText("62")
        // This is asserted straight after setText, so input that short clears the error without
        // waiting on any backend answer.
        assertEquals(null, layout.error)
        field.setText("9999991234567890")
        assertTrue(Launch.idleUntil { layout.error != null })
        // No holder text is left over from the earlier inactive bank's card.
        assertTrue(Launch.texts(screen.requireView()).none { it.startsWith("Card holder") })
        // A refused card leaves navigation on the source card screen.
        assertEquals(R.id.fragmentSourceCard, host.navController.currentDestination?.id)
    }

    @Test
    fun `the source card's bank logo opens the active banks sheet, which lists the banks that take part`() {
        val host = Launch.behindChecks(R.id.fragmentSourceCard, graph = R.navigation.nav_graph_home)
        val toolbar = (Launch.shown(host) as FragmentSourceCard).requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        // When the toolbar holds the other button as a view, it is tapped. Otherwise it is
        // triggered as the menu item with the same id.
        toolbar.findViewById<View>(R.id.imageButton_toolbar_other_button)?.let(Launch::tap)
            ?: toolbar.menu.performIdentifierAction(R.id.imageButton_toolbar_other_button, 0)
        fun sheet() = host.childFragmentManager.fragments.filterIsInstance<BottomSheetActiveBanks>().singleOrNull()
        // Until the sheet is attached, sheet() returns null and the check stays false. It passes
        // once the sheet's view lists both banks.
        assertTrue(Launch.idleUntil { sheet()?.view?.let { Launch.texts(it).containsAll(listOf("Bank One", "Bank Two")) } == true })
    }
}

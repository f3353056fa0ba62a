/*
 * Exercises a card's options sheet, BottomSheetEditCard, from card-to-card's main screen and from
 * its destination card screen. Cards are registered through RegisterCardUseCase, and the screen is
 * opened with Launch.behindChecks in nav_graph_home. The card's edit button is then tapped, and
 * outcomes are read straight from the backend's CARDS list, plus the main screen's ViewModel for
 * the pin. The removal test also writes a CARD_REPEATS entry into backend state, which sends the
 * delete through BottomSheetDeleteCard instead of removing the card at once. The lateinit host
 * must be set by openOptions or the destination test before sheet() reads it.
 */
package com.prisalin.card_to_card

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.CARDS
import com.prisalin.backend.CARD_REPEATS
import com.prisalin.card_to_card.ui.deleteCard.BottomSheetDeleteCard
import com.prisalin.card_to_card.ui.destinationCard.FragmentDestinationCard
import com.prisalin.card_to_card.ui.editCard.BottomSheetEditCard
import com.prisalin.card_to_card.ui.editCard.BottomSheetEditCardArgs
import com.prisalin.card_to_card.ui.main.FragmentMainCardToCard
import com.prisalin.card_to_card.ui.main.ViewModelMainCardToCard
import com.prisalin.mini_domain.model.cardToCard.register.RequestRegisterCardDomain
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import usecases.RegisterCardUseCase

/** A card's options from card-to-card's main screen (the card page's edit button): pin it, remove it; from the destination card screen. */
@RunWith(RobolectricTestRunner::class)
class CardOptionsTest {
    /**
     * A new backend is started for each test instance and stopped in stop().
     */
    private val backend = Launch.startBackend()
    private lateinit var host: NavHostFragment
    private lateinit var main: FragmentMainCardToCard

    @Suppress("UNCHECKED_CAST")
    private val cards get() = backend.state.values[CARDS] as List<Map<String, Any?>>

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** The user's two source cards on the main screen, the first one's options open. */
    private fun openOptions(): BottomSheetEditCard {
        // Registers two source cards with postfixes 1111 and 5555. The assertions expect the
        // backend to index them "c1-1111" and "c2-5555" in registration order.
        runBlocking {
            val register = GlobalContext.get().get<RegisterCardUseCase>()
            register.execute(RequestRegisterCardDomain("Sara", false, "603799", "1111", "6037991111111111")).last()
            register.execute(RequestRegisterCardDomain("Sara", false, "603799", "5555", "6037995555555555")).last()
        }
        host = Launch.behindChecks(R.id.fragmentMainCardToCard, graph = R.navigation.nav_graph_home)
        main = Launch.shown(host) as FragmentMainCardToCard
        val list = main.requireView().findViewById<RecyclerView>(R.id.userCardsList)
        // A count of 3 means two cards plus the add-card page. Position 1 is the first registered
        // card, "c1-1111", as the pin assertion shows.
        assertTrue(Launch.idleUntil { list.adapter?.itemCount == 3 && list.findViewHolderForAdapterPosition(1) != null })
        Launch.tap(list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.cardEdit))
        return sheet()
    }

    /**
     * reified lets the filter check the real sheet class. The helper waits for that sheet's view,
     * and single() fails if two sheets of the type are present.
     */
    private inline fun <reified T : Fragment> sheet(): T {
        assertTrue(Launch.idleUntil { host.childFragmentManager.fragments.any { it is T && it.view != null } })
        return host.childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    @Test
    fun `a card pinned from its options is saved pinned and the main screen lists it so`() {
        val pin = openOptions().requireView().findViewById<View>(R.id.pinButton)
        assertTrue("Pin the card" in Launch.texts(pin)) // the card is not pinned yet
        Launch.tap(pin)

        // Waits on the backend, not the UI, for the pinned card. The next line checks that the
        // other card stays unpinned.
        assertTrue(Launch.idleUntil { cards.first { it["cardIndex"] == "c1-1111" }["pinned"] == true })
        assertEquals(false, cards.first { it["cardIndex"] == "c2-5555" }["pinned"])
        val viewModel = main.provideViewModel() as ViewModelMainCardToCard
        // Waits both for the options sheet to close and for the ViewModel's card list to show the
        // card pinned.
        assertTrue(Launch.idleUntil {
            host.childFragmentManager.fragments.none { it is BottomSheetEditCard } &&
                viewModel.getUserCards().value.data?.responseCardC2CS?.firstOrNull { it?.cardIndex == "c1-1111" }?.pinned == true
        })
    }

    @Test
    fun `a card no repeat transfer uses is removed at once, one that a repeat transfer uses goes to the removal sheet with it`() {
        Launch.tap(openOptions().requireView().findViewById<View>(R.id.deleteButton))
        assertTrue(Launch.idleUntil { cards.none { it["cardIndex"] == "c1-1111" } })
        val list = main.requireView().findViewById<RecyclerView>(R.id.userCardsList)
        assertTrue(Launch.idleUntil { list.adapter?.itemCount == 2 }) // the add-card page and the card left
        assertTrue(host.childFragmentManager.fragments.none { it is BottomSheetEditCard })

        // state.get creates the list when it is absent. The entry's sourceIndex "c2-5555" ties the
        // repeat to the card that is left.
        backend.state.get(CARD_REPEATS) { CopyOnWriteArrayList<MutableMap<String, Any?>>() }.add(mutableMapOf(
            "id" to "r1", "title" to "Rent to Ali", "subTitle" to "300000", "sourceIndex" to "c2-5555",
            "destinationIndex" to "c3-2222", "amount" to 300_000L, "iconId" to "icon-1"))
        // After the first removal, position 1 holds "c2-5555".
        assertTrue(Launch.idleUntil { list.findViewHolderForAdapterPosition(1) != null })
        Launch.tap(list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.cardEdit))
        Launch.tap(sheet<BottomSheetEditCard>().requireView().findViewById<View>(R.id.deleteButton))
        val removal = sheet<BottomSheetDeleteCard>()
        assertTrue(Launch.idleUntil { "Rent to Ali" in Launch.texts(removal.requireView()) })
        // The card is still in the backend, because only the sheet confirms the removal.
        assertTrue(cards.any { it["cardIndex"] == "c2-5555" }) // kept until the removal is confirmed there
    }

    @Test
    fun `a destination card's options open the sheet for that card, whose activation closes it and whose pin pins the card`() {
        runBlocking {
            val register = GlobalContext.get().get<RegisterCardUseCase>()
            // targetSide true, so the card appears on the destination card screen's list.
            register.execute(RequestRegisterCardDomain("Ali", true, "610433", "2222", "6104332222222222")).last()
        }
        host = Launch.behindChecks(R.id.fragmentDestinationCard, graph = R.navigation.nav_graph_home)
        val screen = Launch.shown(host) as FragmentDestinationCard
        val list = screen.requireView().findViewById<RecyclerView>(R.id.userCardList)
        assertTrue(Launch.idleUntil { list.adapter?.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null })
        // Kept as a lambda so the options can be reopened after the activation closes them.
        val cardEdit = { Launch.tap(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cardEdit)) }
        cardEdit()
        // its activation leads to no screen of the program: it closes the options, the card as it was
        Launch.tap(sheet<BottomSheetEditCard>().requireView().findViewById<View>(R.id.activationButton))
        assertTrue(Launch.idleUntil { host.childFragmentManager.fragments.none { it is BottomSheetEditCard } })
        assertTrue(Launch.shown(host) is FragmentDestinationCard && cards.single()["pinned"] == false)
        cardEdit()

        val options = sheet<BottomSheetEditCard>()
        // The sheet's arguments carry the tapped card's index, which is "c1-2222" for the first
        // card registered in this backend.
        assertEquals("c1-2222", BottomSheetEditCardArgs.fromBundle(options.requireArguments()).cardIndex)
        Launch.tap(options.requireView().findViewById<View>(R.id.pinButton))
        assertTrue(Launch.idleUntil { cards.single()["pinned"] == true })
    }
}

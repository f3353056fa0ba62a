/*
 * Tests card-to-card's main screen and the view models behind the destination list, the card
 * search and the card name editing. Each view model is taken from the global Koin graph while the
 * main screen is shown. Cards are registered first through RegisterCardUseCase. Each test then
 * reads state either from a view model's LiveData or StateFlow, or from the rendered views.
 * LiveData values are read only after observeForever adds an observer, and one test stops the
 * backend first to see the screen's error state.
 */
package com.prisalin.card_to_card

import com.prisalin.app.android.Launch
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.card_to_card.ui.cardSearch.FragmentCardSearchArgs
import com.prisalin.card_to_card.ui.cardSearch.ViewModelCardSearch
import com.prisalin.card_to_card.ui.destinationCard.FragmentDestinationCardArgs
import com.prisalin.card_to_card.ui.destinationCard.ViewModelDestinationCard
import com.prisalin.card_to_card.ui.editNameCard.ViewModelEditNameCard
import com.prisalin.mini_domain.model.Resource
import com.prisalin.card_to_card.ui.main.FragmentMainCardToCard
import com.prisalin.card_to_card.ui.main.ViewModelMainCardToCard
import com.prisalin.card_to_card.ui.outOfReachBank.OutOfReachBankDialog
import com.prisalin.mini_domain.model.cardToCard.register.RequestRegisterCardDomain
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import usecases.RegisterCardUseCase

/** Card-to-card's main screen (its view model from the app's Koin graph) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainCardToCardTest {
    /**
     * One backend per test instance, since JUnit builds a new instance for each test method.
     */
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        // Runs after every test, including the one that already stopped the backend.
        stopKoin()
        backend.stop()
    }

    @Test
    fun `the main screen lists the user's cards as pages, its bank's state on each, and the repeat transfers' banner`() {
        val koin = GlobalContext.get()
        runBlocking {
            val register = koin.get<RegisterCardUseCase>()
            // Sara's two cards, registered with false, are the source cards; Ali's, registered
            // with true, stays out of the main screen's list.
            register.execute(RequestRegisterCardDomain("Sara", false, "603799", "1111", "6037991111111111")).last()
            register.execute(RequestRegisterCardDomain("Sara", false, "627412", "3333", "6274123333333333")).last()
            register.execute(RequestRegisterCardDomain("Ali", true, "610433", "2222", "6104332222222222")).last()
        }
        val host = Launch.behindChecks(R.id.fragmentMainCardToCard, graph = R.navigation.nav_graph_home)
        val screen = Launch.shown(host) as FragmentMainCardToCard
        // The cast fails the test if the screen's view model is not a ViewModelMainCardToCard.
        val viewModel = screen.provideViewModel() as ViewModelMainCardToCard

        // Waiting on the repeat transfers text lets the screen finish loading before the view
        // model's value is read.
        assertTrue(Launch.idleUntil { "Repeat transfers" in Launch.texts(screen.requireView()) })
        // value is read once with no observer, so it must already hold the loaded cards.
        val cards = viewModel.getUserCards().value.data!!.responseCardC2CS!!.filterNotNull()
        // Expected in registration order: 1111, with prefix 603799, on an active bank, and 3333,
        // with prefix 627412, on an inactive one.
        assertEquals(listOf("1111" to true, "3333" to false), cards.map { it.postfix to it.activeBank })
        val list = screen.requireView().findViewById<RecyclerView>(R.id.userCardsList)
        assertEquals(3, list.adapter?.itemCount) // the add-card page and the two source cards
        // Bank One is the name expected for the 603799 card.
        assertTrue("Bank One" in Launch.texts(list))

        // a tap on the inactive bank's card tells that the bank is out of reach
        list.scrollToPosition(2)
        Launch.idleUntil { list.findViewHolderForAdapterPosition(2) != null }
        Launch.tap(list.findViewHolderForAdapterPosition(2)!!.itemView)
        assertTrue(Launch.idleUntil { host.childFragmentManager.fragments.any { it is OutOfReachBankDialog } })
        val dialog = host.childFragmentManager.fragments.filterIsInstance<OutOfReachBankDialog>().single()
        // Bank Three is the name expected for the inactive 627412 card.
        assertTrue("Bank Three is out of reach for now" in Launch.texts(dialog.requireView()))
    }

    @Test
    fun `without an answer from the backend the main screen offers a retry instead of the cards`() {
        // Stopped before the screen opens, so its first load gets no answer.
        backend.stop()
        val host = Launch.behindChecks(R.id.fragmentMainCardToCard, graph = R.navigation.nav_graph_home)
        val screen = Launch.shown(host) as FragmentMainCardToCard

        assertTrue(Launch.idleUntil { screen.getString(R.string.error_connecting_to_server) in Launch.texts(screen.requireView()) })
        // The adapter is set but holds no pages, not even the add-card page.
        assertEquals(0, screen.requireView().findViewById<RecyclerView>(R.id.userCardsList).adapter?.itemCount)
    }

    @Test
    fun `the destination card screen's view model lists the user's destination cards`() {
        val koin = GlobalContext.get()
        runBlocking {
            val register = koin.get<RegisterCardUseCase>()
            register.execute(RequestRegisterCardDomain("Sara", false, "603799", "1111", "6037991111111111")).last()
            register.execute(RequestRegisterCardDomain("Ali", true, "610433", "2222", "6104332222222222")).last()
        }
        val host = Launch.behindChecks(R.id.fragmentMainCardToCard, graph = R.navigation.nav_graph_home)
        Launch.shown(host)
        // parametersOf hands FragmentDestinationCardArgs with a null argument to the view model's
        // Koin definition.
        val viewModel = koin.get<ViewModelDestinationCard> { parametersOf(FragmentDestinationCardArgs(null)) }
        // An empty observer gives cardsList an active observer while the test polls its value.
        viewModel.cardsList.observeForever { }

        assertTrue(Launch.idleUntil { viewModel.cardsList.value?.data != null })
        // Only Ali's card, registered with true, is a destination; Sara's is left out.
        assertEquals(listOf("2222"), viewModel.cardsList.value!!.data!!.responseCardC2CS!!.map { it?.postfix })
    }

    @Test
    fun `the card search filters the cards it was handed, and a refresh searches the backend's list again`() {
        val koin = GlobalContext.get()
        val register = koin.get<RegisterCardUseCase>()
        runBlocking { register.execute(RequestRegisterCardDomain("Ali", true, "610433", "2222", "6104332222222222")).last() }
        val host = Launch.behindChecks(R.id.fragmentMainCardToCard, graph = R.navigation.nav_graph_home)
        Launch.shown(host)
        val destination = koin.get<ViewModelDestinationCard> { parametersOf(FragmentDestinationCardArgs(null)) }
        destination.cardsList.observeForever { }
        assertTrue(Launch.idleUntil { destination.cardsList.value?.data != null })
        // CardListMapper turns the loaded domain list into the cards FragmentCardSearchArgs takes,
        // and search filters only these.
        val handed = cardtocard.CardListMapper.map(destination.cardsList.value!!.data)
        val search = koin.get<ViewModelCardSearch> { parametersOf(FragmentCardSearchArgs(cards = handed, callBackTag = "tag")) }

        // Reza is not among the handed cards, so the result is an empty list rather than an error.
        search.search("Reza")
        assertTrue(Launch.idleUntil { search.cardItemsState.value.data?.isEmpty() == true })
        // Reza's card is registered only after the search view model was built with its cards.
        runBlocking { register.execute(RequestRegisterCardDomain("Reza", true, "603799", "4444", "6037994444444444")).last() }
        search.search("Reza")
        // search still filters only the cards handed in, so Reza is still not found.
        assertTrue(Launch.idleUntil { search.cardItemsState.value.data?.isEmpty() == true }) // only the handed cards until a refresh
        // Loads the destination list from the backend again, now with Reza's card, and applies the
        // query to it.
        search.getUserDestinationCardList("Reza")
        assertTrue(Launch.idleUntil { search.cardItemsState.value.data?.map { it.postfix } == listOf("4444") })
        // After the refresh, search filters the reloaded list, which still holds Ali's card.
        search.search("Ali")
        assertTrue(Launch.idleUntil { search.cardItemsState.value.data?.map { it.postfix } == listOf("2222") })
    }

    @Test
    fun `a destination card's new name is kept by the backend and listed, and a card the user lacks is refused`() {
        val koin = GlobalContext.get()
        runBlocking { koin.get<RegisterCardUseCase>().execute(RequestRegisterCardDomain("Ali", true, "610433", "2222", "6104332222222222")).last() }
        val host = Launch.behindChecks(R.id.fragmentMainCardToCard, graph = R.navigation.nav_graph_home)
        Launch.shown(host)
        val destination = koin.get<ViewModelDestinationCard> { parametersOf(FragmentDestinationCardArgs(null)) }
        destination.cardsList.observeForever { }
        assertTrue(Launch.idleUntil { destination.cardsList.value?.data != null })
        // single() fails unless Ali's card is the only destination.
        val card = destination.cardsList.value!!.data!!.responseCardC2CS!!.single()!!
        val editName = koin.get<ViewModelEditNameCard>()

        // card.cardIndex ties the save to the registered card; the later call shows that an index
        // the user lacks is refused.
        editName.saveCard("Brother", card.cardIndex, false, null, null, 0)
        assertTrue(Launch.idleUntil { editName.result.value.data?.responseCardInfoC2C?.alias == "Brother" })
        // A new view model loads the list from the backend again, so Brother appearing there shows
        // the backend kept the name.
        val again = koin.get<ViewModelDestinationCard> { parametersOf(FragmentDestinationCardArgs(null)) }
        again.cardsList.observeForever { }
        assertTrue(Launch.idleUntil { again.cardsList.value?.data?.responseCardC2CS?.map { it?.alias } == listOf("Brother") })

        // An index no card has gives ERROR in the same result flow.
        editName.saveCard("Nobody", "no-such-index", false, null, null, 0)
        assertTrue(Launch.idleUntil { editName.result.value.status == Resource.Status.ERROR })
    }
}

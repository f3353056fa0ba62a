/*
 * Drives card management end to end under Robolectric, using the app's Koin graph and the backend
 * that Launch.startBackend starts. Cards are registered straight through RegisterCardUseCase. Card
 * management is then opened either through card-to-card's toolbar action or directly with
 * Launch.behindChecks. Every step polls with Launch.idleUntil until views, sheets or backend state
 * settle. Outcomes are checked both on screen (row texts, action labels, sheets) and by reloading
 * source cards through ViewModelCardManagementTab. The @Before hook rebinds the "firebase"
 * AnalyticsTracker so that it records event titles, and @After tears down the activity, looper,
 * Koin and backend in that order.
 */
package com.prisalin.card_management

import com.prisalin.app.android.Launch
import com.prisalin.app.android.analytics.AnalyticsTracker
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.card_management.ui.FragmentCardManagement
import com.prisalin.card_to_card.ui.deleteCard.BottomSheetDeleteCard
import com.prisalin.card_management.ui.actions.BottomSheetCardActions
import com.prisalin.card_management.ui.debitcard.BottomSheetAttachDebitCard
import com.prisalin.card_management.ui.debitcard.BottomSheetDetachDebitCard
import com.prisalin.card_management.ui.debitcard.ViewModelAttachDebitCard
import com.prisalin.card_management.ui.tab.FragmentCardManagementTab
import com.prisalin.mini_domain.model.cardManagement.CardManagementType
import com.prisalin.card_management.ui.tab.ViewModelCardManagementTab
import com.prisalin.mini_domain.model.cardManagement.PanDomainModel
import com.prisalin.mini_domain.model.cardManagement.RequestAttachDebitCardDomain
import com.prisalin.mini_domain.model.cardToCard.register.RequestRegisterCardDomain
import com.prisalin.navigation.model.cardManagement.CardsItemView
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import androidx.appcompat.widget.Toolbar
import com.prisalin.card_to_card.openCardToCardFromHome
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import usecases.RegisterCardUseCase

/** Card management from the app's Koin graph, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CardManagementTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own backend, and stop()
     * shuts it down.
     */
    private val backend = Launch.startBackend()
    /**
     * The lazy delegate defers GlobalContext.get() until a helper first needs Koin, so nothing is
     * resolved while the class is being constructed.
     */
    private val koin by lazy { GlobalContext.get() }

    /**
     * Only titles are kept, and assertions test membership, so the order of events and any repeats
     * do not matter.
     */
    private val events = mutableListOf<String>()
    /**
     * Only the test that opens through home sets this. In every other test it stays null and
     * stop() skips the finish.
     */
    private var opened: androidx.navigation.fragment.NavHostFragment? = null

    /** The analytics back end is an outside service: the test records what card management sends it. */
    @Before
    fun tracker() = loadKoinModules(module {
        // The tracker is declared under the "firebase" qualifier so that card management's
        // analytics calls reach this recorder during the tests.
        single<AnalyticsTracker>(named("firebase")) {
            object : AnalyticsTracker {
                /**
                 * Only the title is recorded; attrs and value are dropped, so tests can check
                 * which events fired but not their payload.
                 */
                override fun tag(title: String, attrs: Map<String, String>, value: String?) { events += title }
            }
        }
    })

    @After
    fun stop() {
        // The activity is finished first and the main looper is idled after it, so its teardown
        // work runs while Koin is still started; stopKoin and then the backend come last.
        opened?.requireActivity()?.finish()
        ShadowLooper.idleMainLooper()
        stopKoin()
        backend.stop()
    }

    /**
     * Blocks until the registration flow's last emission; last() throws if the flow emits nothing.
     * For "6037991234561234" the prefix is "603799" and the postfix is "1234".
     */
    private fun register(pan: String, targetSide: Boolean) = runBlocking {
        koin.get<RegisterCardUseCase>().execute(RequestRegisterCardDomain("Sara", targetSide, pan.take(6), pan.takeLast(4), pan)).last()
    }

    /**
     * Asks a Koin-resolved tab ViewModel to reload the source cards and waits until cardsList is
     * non-null. Callers wrap it in idleUntil, so each poll issues a fresh reload against the
     * backend.
     */
    private fun sourceCards(): List<CardsItemView> {
        val tab = koin.get<ViewModelCardManagementTab>()
        tab.getCardsSource()
        assertTrue(Launch.idleUntil { tab.cardsList.value != null })
        return tab.cardsList.value!!
    }

    /**
     * Builds the attach request from a listed card's prefix, postfix and cardIndex, passing 2 and
     * 6 as they stand. The 6 is the value attachedServiceType is later expected to hold, as
     * listOf(6).
     */
    private fun debit(card: CardsItemView) = RequestAttachDebitCardDomain(PanDomainModel(2, card.prefix, card.postfix, card.cardIndex), 6)

    @Test
    fun `card-to-card's toolbar action opens card management, which lists the user's cards, and a card's actions attach and detach it as debit card`() {
        register("6037991234561234", targetSide = false)
        register("6104332222222222", targetSide = true)

        // home's card-to-card entry; its main screen's toolbar action (shown once the active banks are in)
        val host = openCardToCardFromHome().also { opened = it }
        val toolbar = Launch.shown(host)!!.requireView().findViewById<View>(R.id.toolbarContainer).findViewById<Toolbar>(R.id.toolbar)
        assertTrue(Launch.idleUntil { toolbar.menu.findItem(R.id.imageButton_toolbar_other_button) != null })
        // Fires the menu item's handler as a tap would, without needing a laid-out overflow view.
        toolbar.menu.performIdentifierAction(R.id.imageButton_toolbar_other_button, 0)
        var tab: FragmentCardManagementTab? = null
        assertTrue(Launch.idleUntil {
            // Skips tabs of any other CardManagementType, and SOURCE tabs whose view is not
            // created yet, so the lookup waits until the "my cards" tab can be read.
            tab = (Launch.shown(host) as? FragmentCardManagement)?.childFragmentManager?.fragments?.filterIsInstance<FragmentCardManagementTab>()
                ?.firstOrNull { it.arguments?.get("CardManagementType") == CardManagementType.SOURCE && it.view != null }
            tab != null
        })
        val screen = Launch.shown(host) as FragmentCardManagement
        val myCards = tab!!
        val list = myCards.requireView().findViewById<RecyclerView>(R.id.recycler)
        // Checks both the adapter count and the child count, so the row is laid out before
        // getChildAt(0) is read.
        assertTrue(Launch.idleUntil { list.adapter?.itemCount == 1 && list.childCount == 1 })
        assertTrue("Sara" in Launch.texts(list))

        Launch.tap(list.getChildAt(0).findViewById<View>(R.id.buttonCardOptions))
        fun actions() = myCards.childFragmentManager.fragments.filterIsInstance<BottomSheetCardActions>().singleOrNull()
        // Four actions are expected. Position 0 is attach while the card has nothing attached and
        // detach after an attach; the other tests use position 2 (edit) and position 3 (remove).
        assertTrue(Launch.idleUntil { actions()?.view?.findViewById<RecyclerView>(R.id.rvCardsActions)?.childCount == 4 })
        val actions = actions()!!
        val attachAction = actions.requireView().findViewById<RecyclerView>(R.id.rvCardsActions).getChildAt(0) as TextView
        assertEquals(screen.getString(R.string.debit_attach_card), attachAction.text.toString())
        Launch.tap(attachAction)

        assertTrue(Launch.idleUntil { myCards.childFragmentManager.fragments.any { it is BottomSheetAttachDebitCard && it.view != null } })
        val sheet = myCards.childFragmentManager.fragments.filterIsInstance<BottomSheetAttachDebitCard>().single()
        // The confirm control is the materialButton inside the buttonAttachDebitCard wrapper;
        // tapping the wrapper itself would not reach it.
        Launch.tap(sheet.requireView().findViewById<View>(R.id.buttonAttachDebitCard).findViewById<View>(R.id.materialButton))
        // Confirms the attach in the backend through a reload, not on screen. The sheet produces
        // the same listOf(6) that debit() would send.
        assertTrue(Launch.idleUntil { sourceCards().single().attachedServiceType == listOf(6) })
        assertTrue("card-mng_origin_attach_debit" in events)

        // the tab reloaded, the card's actions offer the detach, whose sheet detaches it
        val tabCards = (myCards.provideViewModel() as ViewModelCardManagementTab).cardsList
        assertTrue(Launch.idleUntil { tabCards.value?.singleOrNull()?.attachedServiceType == listOf(6) })
        Launch.tap(list.getChildAt(0).findViewById<View>(R.id.buttonCardOptions))
        // Takes the last actions sheet that has a view, because the sheet opened earlier may still
        // sit in the fragment list.
        fun detachAction() = myCards.childFragmentManager.fragments.filterIsInstance<BottomSheetCardActions>().lastOrNull { it.view != null }
            ?.requireView()?.findViewById<RecyclerView>(R.id.rvCardsActions)?.getChildAt(0) as? TextView
        assertTrue(Launch.idleUntil { detachAction()?.text?.toString() == screen.getString(R.string.debit_detach_card) })
        Launch.tap(detachAction()!!)
        assertTrue(Launch.idleUntil { myCards.childFragmentManager.fragments.any { it is BottomSheetDetachDebitCard && it.view != null } })
        Launch.tap(myCards.childFragmentManager.fragments.filterIsInstance<BottomSheetDetachDebitCard>().single()
            .requireView().findViewById<View>(R.id.buttonDetachCard).findViewById<View>(R.id.materialButton))
        // After the detach the field is expected to be null, not an empty list.
        assertTrue(Launch.idleUntil { sourceCards().single().attachedServiceType == null })
    }

    /** One saved card on card management's "my cards" tab, its actions sheet opened from its options button. */
    private data class CardActions(val host: androidx.navigation.fragment.NavHostFragment, val screen: FragmentCardManagement, val list: RecyclerView, val actions: RecyclerView)

    /**
     * Shared setup for the remove and edit tests. It registers one source card and opens card
     * management directly at fragmentCardManagement rather than through home, then waits until the
     * four actions are laid out.
     */
    private fun openCardActions(): CardActions {
        register("6037991234561234", targetSide = false)
        val host = Launch.behindChecks(R.id.fragmentCardManagement)
        val screen = Launch.shown(host) as FragmentCardManagement
        val myCards = screen.childFragmentManager.fragments.filterIsInstance<FragmentCardManagementTab>()
            .first { it.arguments?.get("CardManagementType") == CardManagementType.SOURCE }
        val list = myCards.requireView().findViewById<RecyclerView>(R.id.recycler)
        assertTrue(Launch.idleUntil { list.adapter?.itemCount == 1 && list.childCount == 1 })

        Launch.tap(list.getChildAt(0).findViewById<View>(R.id.buttonCardOptions))
        fun actions() = myCards.childFragmentManager.fragments.filterIsInstance<BottomSheetCardActions>().singleOrNull()
        assertTrue(Launch.idleUntil { actions()?.view?.findViewById<RecyclerView>(R.id.rvCardsActions)?.childCount == 4 })
        /**
         * Returns the actions RecyclerView rather than the sheet, so callers pick actions by
         * position.
         */
        return CardActions(host, screen, list, actions()!!.requireView().findViewById(R.id.rvCardsActions))
    }

    @Test
    fun `a card's remove action opens the removal sheet, which removes it from the backend and the list`() {
        val (host, _, list, actions) = openCardActions()
        // Position 3 is remove. Its confirmation sheet lands in the host's child fragment manager,
        // not the tab's, so sheet() searches host.
        Launch.tap(actions.getChildAt(3))
        fun sheet() = host.childFragmentManager.fragments.filterIsInstance<BottomSheetDeleteCard>().singleOrNull()
        assertTrue(Launch.idleUntil { sheet()?.view != null })
        Launch.tap(sheet()!!.requireView().findViewById<View>(R.id.deleteButton).findViewById<View>(R.id.materialButton))

        // A null sheet() means the removal sheet was dismissed and left the fragment list.
        assertTrue(Launch.idleUntil { sheet() == null })
        assertTrue(sourceCards().isEmpty())
        assertTrue(Launch.idleUntil { list.adapter?.itemCount == 0 })
    }

    @Test
    fun `a card's name edited from its actions is saved by the backend and shown on the tab, and an emptied name shows its bank on the tab, its actions and its detach sheet`() {
        val (_, screen, list, actions) = openCardActions()
        // Position 2 is the edit-name action, and its label is checked before the tap.
        val edit = actions.getChildAt(2) as TextView
        assertEquals(screen.getString(R.string.edit_card_name), edit.text.toString())
        Launch.tap(edit)

        // The name editor is a MaterialDialog rather than a fragment, so it is found through
        // ShadowDialog's latest dialog.
        assertTrue(Launch.idleUntil { ShadowDialog.getLatestDialog() is MaterialDialog })
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        (dialog.findViewById(R.id.editTextWithClear_card) as android.widget.EditText).setText("Salary card")
        Launch.tap(dialog.getActionButton(DialogAction.POSITIVE))
        assertTrue(Launch.idleUntil { sourceCards().single().alias == "Salary card" })
        assertTrue(Launch.idleUntil { "Salary card" in Launch.texts(list) && "Bank One" !in Launch.texts(list) })
        // the card attached as debit card, so that its actions offer the detach sheet
        val attach = koin.get<ViewModelAttachDebitCard>()
        attach.attachDebitCard(debit(sourceCards().single()))
        assertTrue(Launch.idleUntil { attach.success.value })

        // the name emptied on its name sheet: the row shows the card's bank
        Launch.tap(list.getChildAt(0).findViewById<View>(R.id.buttonCardOptions))
        val myCards = screen.childFragmentManager.fragments.filterIsInstance<FragmentCardManagementTab>()
            .first { it.arguments?.get("CardManagementType") == CardManagementType.SOURCE }
        fun editAgain() = myCards.childFragmentManager.fragments.filterIsInstance<BottomSheetCardActions>().lastOrNull { it.view != null }
            ?.view?.findViewById<RecyclerView>(R.id.rvCardsActions)?.getChildAt(2)
        assertTrue(Launch.idleUntil { editAgain() != null })
        Launch.tap(editAgain()!!)
        // Requires a dialog other than the first one, which could still be the latest shown.
        assertTrue(Launch.idleUntil { ShadowDialog.getLatestDialog().let { it is MaterialDialog && it !== dialog } })
        val emptied = ShadowDialog.getLatestDialog() as MaterialDialog
        (emptied.findViewById(R.id.editTextWithClear_card) as android.widget.EditText).setText("")
        Launch.tap(emptied.getActionButton(DialogAction.POSITIVE))
        // Accepts either null or "" for the cleared alias.
        assertTrue(Launch.idleUntil { sourceCards().single().alias.isNullOrEmpty() })
        assertTrue(Launch.idleUntil { "Bank One" in Launch.texts(list) && "Salary card" !in Launch.texts(list) })
        // and its actions sheet names it by its bank too
        Launch.tap(list.getChildAt(0).findViewById<View>(R.id.buttonCardOptions))
        assertTrue(Launch.idleUntil { myCards.childFragmentManager.fragments.filterIsInstance<BottomSheetCardActions>().lastOrNull { it.view != null }
            ?.view?.findViewById<TextView>(R.id.tvCardActionsCardTitle)?.text?.toString() == "Bank One" })
        // and so does its detach sheet
        fun detach() = myCards.childFragmentManager.fragments.filterIsInstance<BottomSheetCardActions>().lastOrNull { it.view != null }
            ?.view?.findViewById<RecyclerView>(R.id.rvCardsActions)?.getChildAt(0) as? TextView
        assertTrue(Launch.idleUntil { detach()?.text?.toString() == screen.getString(R.string.debit_detach_card) })
        Launch.tap(detach()!!)
        // Only one detach sheet is opened in this test, so singleOrNull is enough here.
        fun detachSheet() = myCards.childFragmentManager.fragments.filterIsInstance<BottomSheetDetachDebitCard>().singleOrNull()?.view
        assertTrue(Launch.idleUntil { detachSheet() != null })
        assertTrue(Launch.idleUntil { "Bank One" in Launch.texts(detachSheet()!!) })
    }

    @Test
    fun `a card attached already is told apart from other errors`() {
        register("6037991234561234", targetSide = false)
        val card = sourceCards().single()
        val first = koin.get<ViewModelAttachDebitCard>()
        // Attaches once and waits for success, so that the next request targets a card that is
        // already attached.
        first.attachDebitCard(debit(card))
        assertTrue(Launch.idleUntil { first.success.value })

        val again = koin.get<ViewModelAttachDebitCard>()
        again.attachDebitCard(debit(card))
        // The repeated request for the same card must raise alreadyAttached and leave success
        // false. This keeps the duplicate case apart from a generic failure.
        assertTrue(Launch.idleUntil { again.alreadyAttached.value })
        assertFalse(again.success.value)
    }
}

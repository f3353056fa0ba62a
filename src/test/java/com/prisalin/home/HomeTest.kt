/*
 * Drives the home screen end to end under Robolectric, starting from the main page that Launch
 * shows and talking to the backend that Launch.startBackend runs. Each test taps, swipes or drags
 * real views, then checks labels, navigation destinations, the analytics titles recorded in
 * events, and values kept in backend.state. Three things are shared across a test: the backend
 * field, the events list filled by the Koin trackers, and mainPage. The stop method uses all three
 * in a set order. Most waits poll Launch.idleUntil while advancing the main looper in 20 ms steps,
 * so that layout, animations and posted callbacks get to run.
 */
package com.prisalin.home

import androidx.lifecycle.LiveData
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.home.ui.home.ViewModelHome
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.AppFeatureStatusDomain
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.mini_domain.model.home.ResponseHomeAppFeaturesDomain
import com.prisalin.mini_domain.model.home.StatusAppFeature
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import dw.ReorderAppFeatureUseCase
import com.prisalin.mini_domain.model.home.RequestReorderAppFeaturesDomain
import kotlinx.coroutines.runBlocking
import com.prisalin.card_management.ui.add.FragmentAddCard
import com.prisalin.card_to_card.ui.destinationCard.FragmentDestinationCard
import com.prisalin.mini_domain.model.cardToCard.register.RequestRegisterCardDomain
import kotlinx.coroutines.flow.last
import usecases.RegisterCardUseCase
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.common.ui.main.FragmentMain
import com.prisalin.home.ui.home.FragmentHome
import com.prisalin.home.ui.home.dialogInAppMessage.DialogHomeInAppMessage
import android.view.View
import androidx.core.view.children
import android.widget.TextView
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CREDIT_TAC_ACCEPTED
import com.prisalin.backend.CreditFile
import com.prisalin.navigation.model.credit.Wallet
import com.prisalin.app.android.ui.credit.tac.FragmentCreditWebView
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import androidx.fragment.app.Fragment
import com.prisalin.cash_out_card.ui.fromWallet.phoneNumber.FragmentCashOutFromWalletPhoneNumber
import com.prisalin.cashin.ui.main.FragmentCashInMain
import com.prisalin.settings.ui.FragmentSettings
import com.prisalin.card_to_card.ui.main.FragmentMainCardToCard
import com.prisalin.card_management.ui.add.BottomSheetSelectExpireDate
import com.prisalin.backend.CARDS
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import org.robolectric.shadows.ShadowDialog
import android.widget.EditText
import androidx.appcompat.widget.Toolbar

/** Home, reached from the main page that login leads to, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * This is a var because the retry test stops this instance and assigns a new one. The stop
     * method then stops whichever instance is current.
     */
    private var backend = Launch.startBackend()
    /**
     * Only the titles are kept, in the order they arrive. Attributes and values are dropped, so
     * assertions can only check membership or count titles.
     */
    private val events = mutableListOf<String>()

    /** The analytics back ends are outside services: the test records what home sends them. */
    @Before
    fun trackers() = loadKoinModules(module {
        // The same object is registered under both qualifiers. Each tag call on either one adds
        // one entry, so a count covers the calls made to both trackers.
        val tracker = object : AnalyticsTracker {
            override fun tag(title: String, attrs: Map<String, String>, value: String?) { events += title }
        }
        single<AnalyticsTracker>(named("firebase")) { tracker }
        single<AnalyticsTracker>(named("insider")) { tracker }
    })

    /**
     * Set only by homeOnMainPage. It stays null in the view-model test, and then stop skips
     * finishing an activity.
     */
    private var mainPage: FragmentMain? = null

    @After
    fun stop() {
        // the main page's activity ends before the stand-in, so no call of its screens is left to fail
        mainPage?.requireActivity()?.finish()
        // Runs the main-looper work queued by finish() while Koin and the backend still exist.
        ShadowLooper.idleMainLooper()
        stopKoin()
        backend.stop()
    }

    /**
     * The observer is never removed, so it keeps recording until the test ends. It returns the
     * latest value once done accepts it. A null latest value never satisfies the wait, and a
     * timeout fails with the message given.
     */
    private fun <T> LiveData<T>.await(done: (T) -> Boolean): T {
        var last: T? = null
        observeForever { last = it }
        assertTrue("no answer from the stand-in", Launch.idleUntil { last?.let(done) == true })
        return last!!
    }

    /**
     * Any status other than LOADING ends the wait. An ERROR answer with no data therefore fails on
     * the !!.
     */
    private fun features(home: ViewModelHome): ResponseHomeAppFeaturesDomain =
        home.appFeatures.await { it.status != Resource.Status.LOADING }.data!!

    /** The main page as login leads to it, with home shown in its tab. */
    private fun homeOnMainPage(): FragmentHome {
        // The cast fails the test if Launch shows anything other than FragmentMain. The page is
        // stored in mainPage so that stop can finish its activity.
        val main = (Launch.shown(Launch.behindChecks(R.id.fragmentMain)) as FragmentMain).also { mainPage = it }
        var home: FragmentHome? = null
        // Home is found as the primary navigation fragment of a NavHostFragment among the main
        // page's children. The wait lasts until that fragment has a view, because views are looked
        // up in it right after.
        assertTrue("home shows in the main page's tab", Launch.idleUntil {
            home = main.childFragmentManager.fragments.filterIsInstance<NavHostFragment>()
                .firstNotNullOfOrNull { it.childFragmentManager.primaryNavigationFragment as? FragmentHome }
            home?.view != null
        })
        return home!!
    }

    @Test
    fun `home's in-app message badge opens the stand-in's message`() {
        val home = homeOnMainPage()
        val badge = home.requireView().findViewById<View>(R.id.inAppBadge)
        // The tap only happens once the badge's end view is visible.
        assertTrue(Launch.idleUntil { badge.findViewById<View>(R.id.badge_end).visibility == View.VISIBLE })
        Launch.tap(badge)
        assertTrue(Launch.idleUntil { home.findNavController().currentDestination?.id == R.id.dialog_home_in_app_message })
        // The dialog is a fragment in home's parent manager, that is, the tab's NavHostFragment.
        // single() fails if there are none or more than one.
        val dialog = home.parentFragmentManager.fragments.filterIsInstance<DialogHomeInAppMessage>().single()
        // Compares against the texts in the order that Launch.texts collects them from the
        // dialog's view.
        assertEquals(listOf("خوش آمدید", "جشنواره آغاز شد", "مشاهده"), Launch.texts(dialog.requireView()))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the wallet card's labels are measured
    fun `the main page shows home's features from the stand-in with their badges, and a feature leads to its graph`() {
        // the order the mini apps sheet saves: tolls first, then the festival with its "new" badge
        val order = listOf("toll", "festival", "bill", "card", "topup", "internet", "fines", "namak", "referral", "cashin", "transfer",
            "taxi", "mobile_bill", "congestion", "car_debt", "credit", "credit_scoring", "charity")
        // The order is saved through the use case before home opens, so home's first load already
        // reflects it. runBlocking only covers execute; the LiveData it returns is awaited on the
        // next line.
        val reorder = runBlocking { GlobalContext.get().get<ReorderAppFeatureUseCase>().execute(RequestReorderAppFeaturesDomain(order)) }
        reorder.await { it.status == Resource.Status.SUCCESS }

        val home = homeOnMainPage()
        val features = home.requireView().findViewById<RecyclerView>(R.id.featuresRecycler)
        // a frame passes for the list to be laid out with the stand-in's features
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); features.childCount > 0 })
        val rows = (0 until features.childCount).map(features::getChildAt)
        // The uids toll, festival, bill and card lead the saved order, and the rows follow them.
        // The second row gives two strings, its title and its badge, which is why there is one
        // more string than features shown.
        assertEquals(listOf("عوارض", "جشنواره", "جدید", "قبض", "کارت به کارت", "بیشتر"), rows.flatMap(Launch::texts))
        assertEquals("جدید", rows[1].findViewById<android.widget.TextView>(R.id.txt_left_badge).text.toString())
        assertTrue("Home_Entr" in events)
        // the wallet card's actions are home's bar's, each label (cash-in's, the wallet transfer's) whole on one line;
        // the card shows no button (neither its actions' nor More, which opens nothing)
        val bar = listOf(R.id.buttonLeftAction, R.id.buttonRightAction).map { home.requireView().findViewById<android.widget.TextView>(it) }
        // The siblings of moreButton within its parent. The list is empty when moreButton is
        // missing or its parent is not a ViewGroup.
        fun cardButtons() = (home.requireView().findViewById<View>(R.id.moreButton)?.parent as? android.view.ViewGroup)?.children.orEmpty().toList()
        // Waits until the card's buttons exist and both labels have text and no pending layout.
        // Only then is layout.lineCount a measured value.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); cardButtons().isNotEmpty() && bar.none { it.text.isEmpty() || it.isLayoutRequested } })
        assertEquals(listOf("افزایش موجودی", "انتقال از کیف پول"), bar.map { it.text.toString() })
        // On failure, the message reports each label together with its line count.
        assertTrue(bar.joinToString { "'${it.text}': ${it.layout.lineCount} lines" }, bar.all { it.layout.lineCount == 1 })
        // isShown takes ancestors into account, so a button inside a hidden container also counts
        // as not shown.
        assertTrue(cardButtons().none(View::isShown))

        // Under the saved order the first row is tolls, so the tap should move home's tab to the
        // toll graph.
        Launch.tap(rows.first())
        val homeTab = home.findNavController()
        assertTrue(Launch.idleUntil { homeTab.currentDestination?.id == R.id.fragmentMainToll })
    }

    /** A finger's swipe across the cards carousel, right to left, as far as a section's width: the next section shows. */
    private fun swipeCards(home: FragmentHome) {
        val cards = home.requireView().findViewById<RecyclerView>(R.id.cardsRecycler)
        // Window coordinates are used because the events are dispatched to the root view, which
        // routes them by position.
        val at = IntArray(2).also(cards::getLocationInWindow)
        val y = at[1] + cards.height / 2f
        val start = android.os.SystemClock.uptimeMillis()
        // x starts at 90% of the carousel's width and loses 8% per step, ending at 10% on step 10.
        // That is a leftward move of 80% of the width over 100 ms of event time, at the carousel's
        // mid height.
        fun touch(action: Int, step: Int) = android.view.MotionEvent.obtain(start, start + step * 10L, action, at[0] + cards.width * (0.9f - step * 0.08f), y, 0)
            .also { cards.rootView.dispatchTouchEvent(it); it.recycle() }
        touch(android.view.MotionEvent.ACTION_DOWN, 0)
        (1..9).forEach { touch(android.view.MotionEvent.ACTION_MOVE, it) }
        touch(android.view.MotionEvent.ACTION_UP, 10)
    }

    /** A finger's drag down the middle of the section shown in home's cards, [by] px (up when negative): the section's list. */
    private fun dragSection(home: FragmentHome, by: Float): RecyclerView {
        val cards = home.requireView().findViewById<RecyclerView>(R.id.cardsRecycler)
        // left + right - width equals twice the distance from a child's centre to the carousel's
        // centre. With a width of 1000, a child at 0..1000 scores 0 and one at 1000..2000 scores
        // 1000, so the first child is picked.
        val section = cards.children.minBy { kotlin.math.abs(it.left + it.right - cards.width) }.findViewById<RecyclerView>(R.id.rv_home_card_pack)
        val at = IntArray(2).also(section::getLocationInWindow)
        // Starting at the centre minus by/2, the drag ends at the centre plus by/2 on step 10.
        // With by = 80 it runs from 40 px above the centre to 40 px below it.
        val y = at[1] + section.height / 2f - by / 2
        val start = android.os.SystemClock.uptimeMillis()
        fun touch(action: Int, step: Int) = android.view.MotionEvent.obtain(start, start + step * 10L, action, at[0] + section.width / 2f, y + by * step / 10, 0)
            .also { section.rootView.dispatchTouchEvent(it); it.recycle() }
        touch(android.view.MotionEvent.ACTION_DOWN, 0)
        (1..9).forEach { touch(android.view.MotionEvent.ACTION_MOVE, it) }
        touch(android.view.MotionEvent.ACTION_UP, 10)
        return section
    }

    @Test
    fun `a granted credit's action in home's credit section opens its terms, whose acceptance opens its activation`() {
        // a credit granted at pre-registration, its terms still to be accepted, its activation fee not paid
        backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }["c-59"] = CreditFile("c-59")
        val home = homeOnMainPage()
        val cards = home.requireView().findViewById<RecyclerView>(R.id.cardsRecycler)
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); cards.childCount > 0 && Launch.texts(cards).isNotEmpty() })
        // One swipe moves from the first section to the credit section, as the next wait confirms
        // through its title.
        swipeCards(home)
        val title = home.requireView().findViewById<TextView>(R.id.textViewCardTitle)
        val action = home.requireView().findViewById<TextView>(R.id.buttonLeftAction)
        // Title and action label are checked together, because the bar's label follows whichever
        // section is centred.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); title.text.toString() == "کارت اعتباری" && action.text.toString() == "فعال‌سازی" })
        Launch.tap(action)
        val homeTab = home.findNavController()
        // Home's parent is the tab's NavHostFragment, so its child manager holds the pages the tab
        // navigates to.
        val tab = (home.parentFragment as NavHostFragment).childFragmentManager
        var accept: View? = null
        // The accept button is captured only once it is enabled, so the tap below can take effect.
        assertTrue(Launch.idleUntil {
            (tab.primaryNavigationFragment as? FragmentCreditWebView)?.view?.findViewById<View>(R.id.acceptTacButton)
                ?.takeIf { it.isEnabled }?.also { accept = it } != null
        })
        Launch.tap(accept!!)
        assertTrue(Launch.idleUntil { homeTab.currentDestination?.id == R.id.fragment_credit_wallet_registration_steps })
        // The registration page receives the Wallet under the "data" argument, carrying the same
        // credit id that was seeded above.
        assertEquals("c-59", tab.primaryNavigationFragment!!.requireArguments().getParcelable<Wallet>("data")?.navCreditId)
        // The acceptance is also recorded in the backend's state, not only on screen.
        assertEquals(true, backend.state.values[CREDIT_TAC_ACCEPTED])
    }

    @Test
    fun `a drag on the wallet's one card settles, home's bar opens its cash-in and wallet transfer, its settings button the settings`() {
        val home = homeOnMainPage()
        val cards = home.requireView().findViewById<RecyclerView>(R.id.cardsRecycler)
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); cards.childCount > 0 && Launch.texts(cards).isNotEmpty() })
        // the section's list can't move: the drag ends (its list stops) and is sent once
        val wallet = dragSection(home, 80f)
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            wallet.scrollState == RecyclerView.SCROLL_STATE_IDLE && "Home_Cards_VerticalScroll" in events })
        // Exactly one scroll event, even though the drag delivered ten move events.
        assertEquals(1, events.count { it == "Home_Cards_VerticalScroll" })

        val tab = home.parentFragment as NavHostFragment
        // Waits for the button on home, taps it, waits for the expected page, then presses back.
        // Because every call first waits for home again, each call starts from home even if the
        // previous back had not finished.
        fun opens(button: Int, page: (Fragment?) -> Boolean) {
            // The lookup goes through whatever page the tab currently shows, so it finds the
            // button on whichever FragmentHome instance is shown after back.
            fun shown() = (Launch.shown(tab) as? FragmentHome)?.view?.findViewById<View>(button)?.takeIf(View::isShown)
            assertTrue(Launch.idleUntil { shown() != null })
            Launch.tap(shown()!!)
            assertTrue(Launch.idleUntil { page(Launch.shown(tab)) })
            tab.requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        opens(R.id.buttonLeftAction) { it is FragmentCashInMain }
        opens(R.id.settingsButton) { it is FragmentSettings }
        opens(R.id.buttonRightAction) { it is FragmentCashOutFromWalletPhoneNumber }
    }

    @Test
    fun `home that failed to load shows its retry, which loads home`() {
        // The backend is stopped before home opens, so home's first load fails.
        backend.stop()
        val home = homeOnMainPage()
        val retry = home.requireView().findViewById<View>(R.id.buttonRetryHome)
        assertTrue(Launch.idleUntil { retry.isShown })
        // The new instance is stored in the field so that stop() stops this one.
        backend = Launch.startBackend()
        Launch.tap(retry)
        val features = home.requireView().findViewById<RecyclerView>(R.id.featuresRecycler)
        // Waits for both conditions, the retry button hidden and features listed, so a
        // half-finished reload does not pass.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); !retry.isShown && features.childCount > 0 })
    }

    @Test
    fun `a stateful badge is opened once, a disabled or unknown feature only explains itself, a failed load marks home failed`() {
        // Takes the view model straight from Koin with no fragment, so mainPage stays null for
        // this test.
        val home = GlobalContext.get().get<ViewModelHome>()
        val festival = features(home).allFeatures.first { it.uid == "festival" }
        // The festival must carry a badge for the clearing checked below to mean anything.
        assertNotNull(festival.textBadge)

        home.onFeatureClicked(festival)
        home.statefulBadge.await { it.status == Resource.Status.SUCCESS }
        val shown = home.appFeatures.value!!.data!!
        // The list already held by this view model has the badge removed.
        assertNull(shown.allFeatures.first { it.uid == "festival" }.textBadge)
        // The list that Koin's view model loads afterwards also has no badge.
        assertNull(features(GlobalContext.get().get()).allFeatures.first { it.uid == "festival" }.textBadge)

        val bill = shown.allFeatures.first { it.uid == "bill" }
        // A disabled copy shows its status message as a dialog event and posts no navigation.
        // getContentIfNotHandled consumes each event it returns.
        home.onFeatureClicked(bill.copy(status = AppFeatureStatusDomain(StatusAppFeature.DISABLE, "not now")))
        assertEquals("not now", home.dialogEventsLiveData.value?.getContentIfNotHandled()?.message)
        assertNull(home.navigationEvents.value?.getContentIfNotHandled())

        // An UNKNOWN feature name with ENABLE status still yields a dialog with a message instead
        // of navigating.
        home.onFeatureClicked(bill.copy(featureName = FeatureActionType.UNKNOWN, status = AppFeatureStatusDomain(StatusAppFeature.ENABLE)))
        assertNotNull(home.dialogEventsLiveData.value?.getContentIfNotHandled()?.message)

        backend.stop()
        val offline = GlobalContext.get().get<ViewModelHome>()
        // With the backend stopped, loading ends in ERROR and the failure flag turns true.
        assertEquals(Resource.Status.ERROR, offline.appFeatures.await { it.status != Resource.Status.LOADING }.status)
        assertTrue(offline.isHomePageFailed.await { it })
    }

    /** Home's cards swiped section by section, as a finger does, until the section titled [title] shows. */
    private fun swipeCardsTo(home: FragmentHome, title: String) {
        val cards = home.requireView().findViewById<RecyclerView>(R.id.cardsRecycler)
        val shown = home.requireView().findViewById<TextView>(R.id.textViewCardTitle)
        // Allows at most four swipes. Each round first waits for the carousel to come to rest with
        // a title shown, and returns as soon as that title matches.
        repeat(4) {
            assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
                cards.scrollState == RecyclerView.SCROLL_STATE_IDLE && shown.text.isNotEmpty() })
            if (shown.text.toString() == title) return
            swipeCards(home)
        }
        assertEquals(title, shown.text.toString())
    }

    @Test
    fun `cards added in card management are listed in home's bank section, a swipe brings one to the centre, its action opens card-to-card from it, the section's action adds a card that it lists`() {
        fun register(request: RequestRegisterCardDomain) =
            runBlocking { GlobalContext.get().get<RegisterCardUseCase>().execute(request).last() }.data!!.cardInfo
        // The first card is kept so that its cardIndex can be compared with the source of
        // card-to-card.
        val added = register(RequestRegisterCardDomain("Sara", false, "603799", "1234", "6037991111111234"))
        register(RequestRegisterCardDomain("Ali", false, "610433", "5678", "6104331111115678"))
        val home = homeOnMainPage()
        val tab = home.parentFragment as NavHostFragment
        swipeCardsTo(home, "کارت بانکی")
        val cards = home.requireView().findViewById<RecyclerView>(R.id.cardsRecycler)
        // Each number is listed by its first six and last four digits with six stars between them:
        // 6037991111111234 becomes 603799******1234.
        assertTrue(Launch.idleUntil { Launch.texts(cards).containsAll(listOf("Bank One", "603799******1234", "Bank Two", "610433******5678")) })

        // the section opens on the second card, the first below it: a swipe up brings the first to the centre
        val section = dragSection(home, -120f)
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); section.scrollState == RecyclerView.SCROLL_STATE_IDLE })
        // its action (home's bar) opens card-to-card from that card: its destination page, the card as its source, which
        // stays shown when the destination list answers after the source list
        val action = home.requireView().findViewById<TextView>(R.id.buttonLeftAction)
        assertEquals("کارت به کارت", action.text.toString())
        // (the stand-in holds the destination list's answers until the page shows)
        backend.held["cards/destination"] = CountDownLatch(1)
        Launch.tap(action)
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Launch.shown(tab) is FragmentDestinationCard })
        // Releases the held answers only after the destination page shows. remove hands back the
        // latch, which is then counted down.
        backend.held.remove("cards/destination")!!.countDown()
        // The wait is expected to time out. For the whole 3 s window the shown page must stay
        // FragmentDestinationCard.
        assertFalse(Launch.idleUntil(3_000) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Launch.shown(tab) !is FragmentDestinationCard })
        // The destination page's source card must be the first card, the one brought to the
        // centre.
        assertEquals(added.cardIndex, (Launch.shown(tab) as FragmentDestinationCard).navArgs.cardProfile?.cardIndex)

        // back from it: card-to-card's first page, its card and its toolbar's action, with no crash (a crash on the main
        // thread, which ends the app, reaches the thread's handler here); then back home
        val crashes = mutableListOf<Throwable>()
        // The previous handler is saved and restored in finally, even when an assertion fails in
        // between.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            tab.requireActivity().onBackPressedDispatcher.onBackPressed()
            fun firstPage() = (Launch.shown(tab) as? FragmentMainCardToCard)?.view
            // Stops early once a crash has been recorded, so the empty-list assertion below
            // reports the crash instead of a timeout.
            assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); crashes.isNotEmpty() || firstPage()?.let { page ->
                Launch.texts(page).contains("603799 ... 1234") && page.findViewById<Toolbar>(R.id.toolbar).menu.size() == 1 } == true })
            // Presses back on each poll until home shows. The run block returns false so that
            // polling continues.
            assertTrue(Launch.idleUntil { crashes.isNotEmpty() || (Launch.shown(tab) as? FragmentHome)?.view != null || run { tab.requireActivity().onBackPressedDispatcher.onBackPressed(); false } })
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(emptyList<Throwable>(), crashes)
        // Looked up again, because home is reached through back navigation.
        val again = Launch.shown(tab) as FragmentHome
        swipeCardsTo(again, "کارت بانکی")
        val addCard = again.requireView().findViewById<TextView>(R.id.buttonCardAction)
        assertEquals("افزودن کارت", addCard.text.toString())
        Launch.tap(addCard)
        assertTrue(Launch.idleUntil { Launch.shown(tab) is FragmentAddCard })

        // the card added there is the user's own, with its expiry, and the section lists it
        val add = Launch.shown(tab)!!.requireView()
        // A new card number, 6104335555667788. It later shows as 610433******7788.
        add.findViewById<EditText>(R.id.editTextFragmentCardAddPanNumber).setText("6104335555667788")
        Launch.tap(add.findViewById<View>(R.id.editTextExpireDate))
        // The expiry sheet is a fragment in the tab's manager. It has no view until it is shown.
        fun expiry() = tab.childFragmentManager.fragments.filterIsInstance<BottomSheetSelectExpireDate>().firstOrNull()?.view
        assertTrue(Launch.idleUntil { expiry() != null })
        // Confirms the sheet as it opened, without choosing a value.
        Launch.tap(expiry()!!.findViewById<View>(R.id.btnConfirm))
        // The tappable button sits inside the buttonAddCard view.
        val button = add.findViewById<View>(R.id.buttonAddCard).findViewById<View>(R.id.materialButton)
        assertTrue(Launch.idleUntil { button.isEnabled })
        Launch.tap(button)
        // A confirmation dialog appears before the card is added, and its positive action is
        // tapped next.
        assertTrue(Launch.idleUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true })
        Launch.tap((ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE))
        // Adding the card returns the tab to home.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); (Launch.shown(tab) as? FragmentHome)?.view != null })
        val listed = Launch.shown(tab) as FragmentHome
        swipeCardsTo(listed, "کارت بانکی")
        val bank = listed.requireView().findViewById<RecyclerView>(R.id.cardsRecycler)
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Launch.texts(bank).contains("610433******7788") })
        // The backend stores cards as maps in the CARDS list. single() requires exactly one map
        // with this number.
        val stored = (backend.state.values[CARDS] as List<*>).filterIsInstance<Map<*, *>>().single { it["pan"] == "6104335555667788" }
        // The card is stored with the "source" zone and an expiry date, which makes it one of the
        // user's own cards.
        assertEquals("source", stored["zone"])
        assertNotNull(stored["expireDate"])
    }
}

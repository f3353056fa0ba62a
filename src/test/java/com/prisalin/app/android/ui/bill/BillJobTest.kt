/*
 * Checks bill rules at two levels. Test views implement the presenters' view contracts: the test
 * pushes input through their subjects, and their lists record what the presenter shows. Each
 * presenter comes from the app's Koin graph in GlobalContext, with parametersOf supplying its bill
 * type, and attachView connects it to its view. The mobile bill test opens the real confirm screen
 * instead, collects the purchase from TransactionInfoAdapter, and settles its token with
 * payTicket. Results arrive after the input is pushed, so every check waits through
 * Launch.idleUntil.
 */
package com.prisalin.app.android.ui.bill

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import billconfirm.ARG_BILL_CONFIRM_INFO
import ak.SelectBillView
import billinfo.BillInfoView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.payTicket
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.BillInfo
import com.prisalin.app.android.domain.model.NavigateBillInfo
import com.prisalin.app.android.domain.model.bill.config.BillConfigItemDomain
import com.prisalin.app.android.domain.model.bill.config.BillPayMethod
import com.prisalin.app.android.domain.model.bill.config.LandingConfigDomain
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.mobile.TermDomain
import com.prisalin.app.android.domain.model.bill.recommendation.GetRecommendationEnum
import com.prisalin.app.android.ui.bill.mobile.FragmentMobileBillConfirm
import com.prisalin.app.android.ui.bill.others.PresenterSelectBill
import com.prisalin.app.android.ui.bill.others.alarmbox.DialogConfirmAlarmBox
import com.prisalin.app.android.ui.bill.others.billId.PresenterBillInfoWithBillId
import com.prisalin.app.android.ui.bill.others.billPayId.PresenterBillInfoWithPayId
import com.prisalin.app.android.ui.bill.others.subscription.PresenterBillInfoSubscriptionCode
import com.prisalin.app.android.ui.bill.telephone.PresenterTelephoneBill
import com.prisalin.backend.BILLS_PAID
import com.prisalin.backend.Backend
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.navigation.model.bill.BillConfirmInfo
import com.prisalin.navigation.model.bill.NavModelBillWarning
import com.prisalin.navigation.model.bill.TermDomainView
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import mainpage.OneShot
import mainpage.SessionState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import purchase.TransactionInfoAdapter
import retrofit2.HttpException
import subscriptioncode.BillInfoSubscriptionView
import subscriptioncode.ViewEvents
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The rules bills rest on: the inquiry pages' presenters (from the app's Koin graph) refuse what
 * is no bill's; a mobile bill's term is paid from its own confirm screen (home's bill graph,
 * behind the checks) only once its warning is confirmed; the bill types screen's presenter opens
 * only an active type. The jobs from the bill types screen are in SelectBillJobTest.
 */
@RunWith(RobolectricTestRunner::class)
class BillJobTest {
    /**
     * The wallet starts at 1,000,000, and the mobile bill test expects 954,000 after paying
     * 46,000.
     */
    private val backend: Backend = Launch.startBackend().apply { state.values[WALLET_BALANCE] = 1_000_000L }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** The bill info page as its presenter sees it: the typed ids, the inquiry asked for, what it was shown. */
    private class Page : BillInfoView {
        /**
         * The test types through billId and payId and asks for the inquiry through inquiry.
         * payNumberChanges returns billId and payIdChanges returns payId.
         */
        val billId = PublishSubject.create<String>()
        val payId = PublishSubject.create<String>()
        val inquiry = PublishSubject.create<BillInfo>()
        val terms = mutableListOf<TermDomain>()
        val errors = mutableListOf<Throwable>()
        /**
         * Follows the presenter's latest setButtonEnabled call. It starts false so inquire can
         * check that the button is off before any id is typed.
         */
        var enabled = false
        override fun inquiryClicks(): Observable<BillInfo> = inquiry
        override fun payIdChanges(): Observable<String> = payId
        override fun payNumberChanges(): Observable<String> = billId
        /**
         * Streams these tests never drive return Observable.never(), so they neither emit nor
         * complete while the presenter is attached.
         */
        override fun toggleChanges(): Observable<Boolean> = Observable.never()
        override fun closeClicks(): Observable<Unit> = Observable.never()
        override fun congestionCarPlateClicks(): Observable<Unit> = Observable.never()
        override fun inquiryErrorMessages(): Observable<String> = Observable.never()
        override fun careCode(): BillType? = null
        override fun handleError(error: Throwable) { errors.add(error) }
        override fun showLoading(loading: Boolean) {}
        override fun setButtonEnabled(enable: Boolean) { enabled = enable }
        override fun showTermInfo(info: TermDomain) { terms.add(info) }
        override fun setBillId(billId: String) {}
        override fun setPayId(payId: String) {}
        override fun showPayInfo(payId: String, billId: String) {}
        override fun closeScreen() {}
    }

    /**
     * Attaches an electricity pay-id presenter to a new Page, types both ids, waits for the
     * button, asks for the inquiry, then waits for a term or an error. The last wait is not
     * asserted, so each caller checks terms and errors itself.
     */
    private fun inquire(billId: String, payId: String): Page {
        val page = Page()
        // parametersOf hands BillType.ELECTRICITY to the presenter's Koin definition.
        GlobalContext.get().get<PresenterBillInfoWithPayId> { parametersOf(BillType.ELECTRICITY) }.attachView(page)
        assertFalse(page.enabled)
        page.billId.onNext(billId)
        page.payId.onNext(payId)
        // The button must come on once both ids are typed, even for ids the backend later refuses,
        // such as "1234567890" in the first test.
        assertTrue(Launch.idleUntil { page.enabled })
        page.inquiry.onNext(BillInfo(billId, payId, "bills/pay"))
        Launch.idleUntil { page.terms.isNotEmpty() || page.errors.isNotEmpty() }
        return page
    }

    /** The subscription code page as its presenter sees it: the typed code, the inquiry asked for, what it was shown. */
    private class CodePage : BillInfoSubscriptionView {
        override val infoClicks = PublishSubject.create<String>()
        /**
         * ViewEvents is fed with emit, while the PublishSubject above takes onNext.
         */
        override val validateClicks = ViewEvents<String>()
        override val recommendationTrigger = ViewEvents<GetRecommendationEnum>()
        override val itemClicks: Observable<RecommendationsItemDomain> = Observable.never()
        override val scrollEvents: Observable<Unit> = Observable.never()
        /**
         * Matches the GAS type the presenter is built with in the first test.
         */
        override val billIdentifier = BillType.GAS
        /**
         * CopyOnWriteArrayList lets the presenter add entries and idleUntil read them without
         * locking, whichever thread shows the result.
         */
        val terms = CopyOnWriteArrayList<TermDomain>()
        val errors = CopyOnWriteArrayList<Throwable>()
        var enabled = false
        override fun setButtonEnabled(enabled: Boolean) { this.enabled = enabled }
        override fun setTitle(title: String) {}
        override fun handle(error: Throwable) { errors.add(error) }
        override fun showTerm(term: TermDomain) { terms.add(term) }
        override fun setIdentifier(identifier: String) {}
        override fun showRecommendations(recommendations: List<RecommendationsItemDomain>) {}
        override fun setRecommendationLoading(loading: Boolean) {}
    }

    /** The bill id page as its presenter sees it: the typed id, the bill submitted, what it was shown. */
    private class BillIdPage : billid.EdamehClickedAction {
        /**
         * A BehaviorSubject starting at NOTHING, so the presenter receives that value as soon as
         * it subscribes.
         */
        override val getRecommendationInput = BehaviorSubject.createDefault(GetRecommendationEnum.NOTHING)
        override val billIdChanges: Observable<String> = Observable.never()
        override val plateClickedEvent: Observable<RecommendationsItemDomain> = Observable.never()
        /**
         * The test types through billIdInput and submits a bill through recommendationPublisher;
         * billIdChanges stays silent.
         */
        override val recommendationPublisher = PublishSubject.create<BillInfo>()
        override val billIdInput = PublishSubject.create<String>()
        override val urlInput: Observable<String> = Observable.never()
        override val toggleInput: Observable<Boolean> = Observable.never()
        override val checkedInput: Observable<Boolean> = Observable.never()
        override val recommendationRetry: Observable<Unit> = Observable.never()
        override val plateDetailsInput: Observable<Boolean> = Observable.never()
        val terms = CopyOnWriteArrayList<TermDomain>()
        val errors = CopyOnWriteArrayList<Throwable>()
        /**
         * inquiryOffered follows billIdInquiryEnabled and submitEnabled follows
         * setConfirmVisibility, and the first test waits for both before submitting.
         */
        var inquiryOffered = false
        var submitEnabled = false
        override fun billIdInquiryEnabled(enabled: Boolean) { inquiryOffered = enabled }
        override fun renderError(error: Throwable) { errors.add(error) }
        override fun showConfirmProgress(loading: Boolean) {}
        override fun setDetailsVisibility(visible: Boolean) {}
        /**
         * On this page a found term arrives through showPlateInfo, so terms stays empty when the
         * inquiry is refused.
         */
        override fun showPlateInfo(info: TermDomain) { terms.add(info) }
        override fun setPlateIdText(id: String) {}
        override fun setConfirmVisibility(visible: Boolean) { submitEnabled = visible }
        override fun setManualVisibility(visible: Boolean) {}
        override fun connectManual() {}
        override fun setPlateAutocompleteList(items: List<RecommendationsItemDomain>) {}
        override fun setInquiryError(message: String) {}
        override fun setHTML(message: String?) {}
    }

    /** The fixed line bill page as its presenter sees it: a number to inquire, what it was shown. */
    private class TelephonePage : telephonebill.TelephoneBillView {
        override val entryEvents: Observable<Unit> = Observable.never()
        override val recommendationTrigger = ViewEvents<GetRecommendationEnum>()
        override val detailsEvents: Observable<RecommendationsItemDomain> = Observable.never()
        /**
         * The only stream the test drives: one TelephoneInquiryInfo per inquiry.
         */
        override val validateClicks = PublishSubject.create<telephonebill.TelephoneInquiryInfo>()
        override val errorEvents: Observable<Boolean> = Observable.never()
        override val amountEvents: Observable<String> = Observable.never()
        override val balanceEvents: Observable<String> = Observable.never()
        override val termEvents: Observable<TermDomain> = Observable.never()
        override val entryClicks: Observable<Unit> = Observable.never()
        val terms = CopyOnWriteArrayList<TermDomain>()
        val errors = CopyOnWriteArrayList<Throwable>()
        /**
         * Only a non-null value inside the OneShot is recorded, so a handle call carrying null
         * adds nothing.
         */
        override fun handle(error: OneShot<Throwable?>) { error.value?.let { errors.add(it) } }
        override fun clearAmount() {}
        override fun setTitle(title: String) {}
        override fun setSubtitle(subtitle: String) {}
        override fun showTerm(term: TermDomain) { terms.add(term) }
        /**
         * showTerm and showTerms both fill the same list, so the final emptiness check covers
         * either path.
         */
        override fun showTerms(terms: List<TermDomain>) { this.terms.addAll(terms) }
        override fun showAmountEmpty() {}
        override fun setCode(code: String) {}
        override fun showCodeHint() {}
        override fun setRecommendationId(id: String) {}
        override fun setLoading(loading: Boolean) {}
        override fun showRecommendations(recommendations: List<RecommendationsItemDomain>) {}
    }

    @Test
    fun `a bill id that is no bill's, a short subscription code, bill id or fixed line number are refused at the inquiry`() {
        // The bill id is the one BillAndTopUpTest shows refused. The page must get exactly one
        // error, a 422, and no term.
        val page = inquire("1234567890", "12300012")
        assertTrue(page.terms.isEmpty())
        assertEquals(422, (page.errors.single() as HttpException).code())
        // After the refusal the button is still enabled.
        assertTrue(page.enabled)

        val codePage = CodePage()
        GlobalContext.get().get<PresenterBillInfoSubscriptionCode> { parametersOf(BillType.GAS) }.attachView(codePage)
        // A five-digit code typed through infoClicks is enough to enable the button, but the
        // inquiry refuses it with 422.
        codePage.infoClicks.onNext("12345")
        assertTrue(Launch.idleUntil { codePage.enabled })
        codePage.validateClicks.emit("12345")
        assertTrue(Launch.idleUntil { codePage.errors.isNotEmpty() })
        assertEquals(422, (codePage.errors.single() as HttpException).code())

        val billIdPage = BillIdPage()
        // This presenter takes both the bill type and the pay URL as parameters.
        GlobalContext.get().get<PresenterBillInfoWithBillId> { parametersOf(BillType.WATER, "bills/pay") }.attachView(billIdPage)
        billIdPage.billIdInput.onNext("12345")
        assertTrue(Launch.idleUntil { billIdPage.submitEnabled && billIdPage.inquiryOffered })
        // The bill is submitted through recommendationPublisher with the typed id and an empty pay
        // id.
        billIdPage.recommendationPublisher.onNext(BillInfo("12345", "", "bills/pay"))
        assertTrue(Launch.idleUntil { billIdPage.errors.isNotEmpty() })
        // the refusal the page shows names the field typed
        assertEquals(422, (billIdPage.errors.single() as HttpException).code())
        // response() is non-null for an HttpException built from a Response. string() consumes the
        // error body, which holds the message for the bill id field.
        assertTrue((billIdPage.errors.single() as HttpException).response()!!.errorBody()!!.string().contains("bill id is not valid"))

        val telephonePage = TelephonePage()
        GlobalContext.get().get<PresenterTelephoneBill> { parametersOf(BillType.TELEPHONE) }.attachView(telephonePage)
        telephonePage.validateClicks.onNext(telephonebill.TelephoneInquiryInfo("Mid term", "Final term", "02112"))
        assertTrue(Launch.idleUntil { telephonePage.errors.isNotEmpty() })
        assertEquals(422, (telephonePage.errors.single() as HttpException).code())
        // No page was shown a term by any of the refused inquiries.
        assertTrue(listOf(codePage.terms, billIdPage.terms, telephonePage.terms).all { it.isEmpty() })
    }

    @Test
    fun `a mobile bill's term is paid from its confirm screen once its warning is confirmed`() {
        // Its bill id "1234567850", pay id "4600000" and amount 46_000 are what the paid record
        // and the balance are checked against below.
        val term = TermDomainView(46_000, null, null, 0, "1234567850", "MCI", 2, null, "4600000", 5, null, null, "09121234567", 5, null, null)
        // The warning's "Overdue" is the text the dialog must show before anything is bought.
        val info = BillConfirmInfo("MCI", 46_000, "", "", "", "", term, false, null, NavModelBillWarning("Overdue", "Pay it today"), null)
        // Opens the confirm screen directly with its arguments: the info under
        // ARG_BILL_CONFIRM_INFO, the bill type's type and the pay URL.
        val host = Launch.behindChecks(R.id.fragment_mobile_bill_confirm, bundleOf(
            ARG_BILL_CONFIRM_INFO to info, "type" to BillType.MCI_MOBILE.type, "payUrl" to "bills/pay"
        ), graph = R.navigation.nav_graph_home)
        val purchases = mutableListOf<SessionState>()
        // Subscribed before the taps, so it collects each purchase the app reports from the
        // confirm screen onward.
        GlobalContext.get().get<TransactionInfoAdapter>().execute(Unit).subscribe { purchases.add(it) }
        val confirm = Launch.shown(host) as FragmentMobileBillConfirm
        // The clickable view is the materialButton nested inside the
        // button_bill_confirm_show_dialog layout.
        Launch.tap(confirm.requireView().findViewById<View>(R.id.button_bill_confirm_show_dialog).findViewById<View>(R.id.materialButton))
        // Looked up on each call, because the dialog exists only after the tap.
        fun warning() = host.childFragmentManager.fragments.filterIsInstance<DialogConfirmAlarmBox>().firstOrNull()?.view
        assertTrue(Launch.idleUntil { warning() != null })
        assertEquals("Overdue", warning()!!.findViewById<TextView>(R.id.textViewDescriptionAlarmBoxResources).text.toString())
        // Showing the warning alone buys nothing.
        assertTrue(purchases.isEmpty())
        Launch.tap(warning()!!.findViewById<View>(R.id.buttonPositiveAlarmBoxResources))

        assertTrue(Launch.idleUntil { purchases.isNotEmpty() })
        // One purchase only, with an id that names the mobile operator's bill type.
        assertEquals("bill_mci", purchases.single().id)
        // Settling the ticket records bill id and pay id under the token and takes 46,000 from
        // 1,000,000, leaving 954,000.
        backend.payTicket(purchases.single().token)
        assertEquals("1234567850/4600000", backend.state.get(BILLS_PAID) { ConcurrentHashMap<String, String>() }[purchases.single().token])
        assertEquals(1_000_000L - 46_000, backend.state.values[WALLET_BALANCE])
    }

    /** The bill types screen as its presenter sees it. */
    private class Types : SelectBillView {
        /**
         * A value on refresh starts a load, and picks carries a bill chosen from the list.
         */
        val refresh = PublishSubject.create<Boolean>()
        val picks = PublishSubject.create<NavigateBillInfo>()
        /**
         * Every showBillConfig call is kept, and the test reads the last one.
         */
        val configs = mutableListOf<List<BillConfigItemDomain>>()
        val opened = mutableListOf<NavigateBillInfo>()
        val messages = mutableListOf<String>()
        override fun refreshes(): Observable<Boolean> = refresh
        override fun retries(): Observable<Unit> = Observable.never()
        override fun returnClicks(): Observable<Unit> = Observable.never()
        override fun billClicks(): Observable<NavigateBillInfo> = picks
        override fun recommendationClicks(): Observable<Unit> = Observable.never()
        override fun closeClicks(): Observable<Unit> = Observable.never()
        override fun dismissClicks(): Observable<Unit> = Observable.never()
        override fun recommendationsRequests(): Observable<Unit> = Observable.never()
        override fun navigateBillRequests(): Observable<NavigateBillInfo> = Observable.never()
        override fun setRefreshing(refreshing: Boolean) {}
        override fun setEntryLoading(loading: Boolean) {}
        override fun handleError(error: OneShot<Throwable?>) {}
        override fun showBillType(billType: BillType?) {}
        override fun showBillConfig(configs: List<BillConfigItemDomain>) { this.configs.add(configs) }
        override fun showNoBillConfig() {}
        override fun showLanding(landing: LandingConfigDomain) {}
        override fun showRecommendations(recommendations: List<RecommendationsItemDomain>, billType: BillType?, config: List<BillConfigItemDomain>?) {}
        override fun showMessage(message: String) { messages.add(message) }
        override fun setRecommendationVisible(visible: Boolean) {}
        override fun navigateToBill(info: NavigateBillInfo) { opened.add(info) }
        override fun openRecommendations() {}
        override fun dismiss() {}
    }

    @Test
    fun `the bill types screen lists the backend's types and opens an active one picked`() {
        val screen = Types()
        GlobalContext.get().get<PresenterSelectBill>().attachView(screen)
        screen.refresh.onNext(false)
        assertTrue(Launch.idleUntil { screen.configs.isNotEmpty() })
        // single fails unless the loaded list has exactly one electricity entry.
        val electricity = screen.configs.last().single { it.type == BillType.ELECTRICITY }

        // Builds a pick from the listed electricity config that differs only in isAvtive, and
        // pushes it at once. "Not now" is the message given for an inactive type.
        fun pick(active: Boolean) = NavigateBillInfo(electricity.title, null, "", electricity.type, electricity.payMethods,
            isAvtive = active, message = "Not now", payUrl = "bills/pay").also { screen.picks.onNext(it) }
        // An inactive pick shows its message and opens nothing.
        pick(active = false)
        assertTrue(Launch.idleUntil { screen.messages.isNotEmpty() })
        assertTrue(screen.opened.isEmpty())
        val picked = pick(active = true)
        assertTrue(Launch.idleUntil { screen.opened.isNotEmpty() })
        // Only the active pick was opened, and the inactive one's message was shown exactly once.
        assertEquals(listOf(picked), screen.opened)
        assertEquals(listOf("Not now"), screen.messages)
    }
}

/*
 * Adapts the confirm fragment to the presenter's TopUpConfirmView contract and to TopUpAmountHost.
 * The fragment pushes clicks into six PublishSubjects and implements screen-named methods. The
 * default overrides below route each select stream to a subject and each render call to one of
 * those methods, so an implementer does not override them.
 */
package topup

import com.prisalin.navigation.model.bill.TopUpConfirmParams
import com.prisalin.navigation.model.topup.NavModelTopUpButtonClick
import com.prisalin.navigation.model.topup.TopupBottomSheetParams
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import qn.TopUpAmountHost
import topupconfirm.TopUpConfirmView

/**
 * The top-up confirm screen (FragmentTopUpConfirm): its clicks and what it shows, and through them
 * the contract its presenter reads and renders.
 */
interface ViewTopUpConfirm : TopUpConfirmView, TopUpAmountHost {
    /**
     * Each subject is a PublishSubject, so a click reaches only the subscribers attached when it
     * is pushed.
     */
    val phonePayClickSubject: PublishSubject<NavModelTopUpButtonClick>
    /**
     * cellPayClickSubject feeds selectTayid, which TopUpConfirmView documents as pay, while
     * phonePayClickSubject feeds selectSubmit, the reminder stream, so clicks have to be pushed by
     * this mapping.
     */
    val cellPayClickSubject: PublishSubject<NavModelTopUpButtonClick>
    val backPressSubject: PublishSubject<Unit>
    val packageSheetSubject: PublishSubject<TopupBottomSheetParams>
    val simpleSheetSubject: PublishSubject<TopupBottomSheetParams>
    val operatorImageSubject: PublishSubject<String>

    fun showCardIcon(url: String)
    fun showComingSoon()
    fun showAmountSheet(topupBottomSheetParams: TopupBottomSheetParams)
    fun showConfirmParams(topUpConfirmParams: TopUpConfirmParams)
    fun setPayButtonLoading(isLoading: Boolean)
    fun setPayButtonEnabled(enabled: Boolean)
    fun navigateBack()
    fun navigateToAddSchedule(payload: String)
    fun requestOperatorImage()

    /** A shown error's snackbar dismissed. */
    override fun selectConfirm(): Observable<Any> = getEvents()

    /** The pay button (top_up_confirm_phone_pay_btn). */
    override fun selectTayid(): Observable<NavModelTopUpButtonClick> = cellPayClickSubject

    /** The reminder button (top_up_confirm_cell_pay_btn). */
    override fun selectSubmit(): Observable<NavModelTopUpButtonClick> = phonePayClickSubject

    override fun selectText(): Observable<String> = operatorImageSubject

    /**
     * map { it } widens Observable<Unit> to Observable<Any>; the Java Observable type is
     * invariant, so the subject cannot be returned as it is.
     */
    override fun selectView(): Observable<Any> = backPressSubject.map { it }

    override fun selectBank(): Observable<TopupBottomSheetParams> = simpleSheetSubject

    override fun selectInfo(): Observable<TopupBottomSheetParams> = packageSheetSubject

    /**
     * CreateErrorFunction starts loading, and showSubmitted ends it; both CreatedAction and
     * ThrowableAction set submitted, so the button stops loading on success and on failure.
     */
    override fun showLoading() = setPayButtonLoading(true)

    override fun showSubmitted() = setPayButtonLoading(false)

    override fun setSubmitEnabled(enabled: Boolean) = setPayButtonEnabled(enabled)

    /**
     * TextAction stores the operator's image id from operatorImageSubject as the title, so that id
     * is what showCardIcon receives.
     */
    override fun setTitle(title: String) = showCardIcon(title)

    override fun showParams(params: TopupBottomSheetParams) = showAmountSheet(params)

    override fun displayInfo() = requestOperatorImage()

    /** Disabled: the screen is left. */
    override fun setEnabled(enabled: Boolean) {
        // EmptyAction sets enabled to false on back press; a true value does nothing.
        if (!enabled) navigateBack()
    }

    override fun setBankLabel(params: TopupBottomSheetParams) = showAmountSheet(params)

    override fun showReminder(payload: String) = navigateToAddSchedule(payload)

    /** The amount sheet's pick shown on the card. */
    override fun onTopUpAmountConfirm(params: TopUpConfirmParams) = showConfirmParams(params)
}

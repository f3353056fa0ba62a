package yl

import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.credit.plan.FundProviderDomain
import com.prisalin.app.android.domain.model.credit.plan.FundProviderPlanDomain
import com.prisalin.app.android.domain.model.credit.plan.PlanReceiptDomain
import com.prisalin.app.android.domain.model.credit.wallet.CreditWalletDomain
import com.prisalin.app.android.ui.main.ErrorHandler2
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The credit plan screen as PresenterCreditPlan drives it: the screen's streams (refresh at each
 * resume, retry, the confirm button with the picked plan's id) joined to the presenter's events.
 */
interface CreditPlanView : ErrorHandler2 {
    /** Refreshed or retried: the plans are asked for again. */
    val planIdEvents: Observable<Unit> get() = refresh().mergeWith(retry())
    /** The screen's colour, for the status bar. */
    val statusBarColorEvents: Variable<Int> get() = getThemeColor()
    /** Confirm: the picked plan's id ("" while none is picked). */
    val warningEvents: Observable<String> get() = receiptPlan
    /** A retry: the screen starts loading again. */
    val plansEvents: Observable<Unit> get() = retry()

    fun refresh(): PublishSubject<Unit>
    fun retry(): PublishSubject<Unit>
    fun onRetry()
    val receiptPlan: Observable<String>

    fun showPlans(plans: Map<FundProviderDomain, Set<Map<String, List<FundProviderPlanDomain>>>>)
    fun showReceipt(header: String, receiptItems: List<PlanReceiptDomain>, footer: String, planId: String,
                    creditWalletDomain: CreditWalletDomain, card: String)
    fun setButtonEnabled(enabled: Boolean)
    fun setShimmerVisible(visible: Boolean)
    fun setButtonLoading(loading: Boolean)

    /** The plans are loading: the shimmer shows. */
    fun showLoading() = setShimmerVisible(true)
    /** The receipt is asked for: the button loads and can't be pressed again. */
    fun showButtonText(loading: Boolean) { setButtonLoading(loading); setButtonEnabled(!loading) }
    /** The screen's titles are its own resources: nothing more to show. */
    fun showTitle(title: String) {}
    fun showSubtitle(subtitle: String) {}
}

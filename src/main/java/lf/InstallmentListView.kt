package lf

import com.prisalin.app.android.domain.model.credit.installment.list.ContractInstallmentDomain
import com.prisalin.app.android.domain.model.credit.installment.list.ContractSummariesItemDomain
import com.prisalin.app.android.domain.model.credit.installment.list.ContractSummaryMessageDomain
import com.prisalin.app.android.domain.model.credit.installment.list.ResponseOptioalItemsDomain
import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.ui.main.ErrorHandler2
import com.prisalin.navigation.model.credit.NavModelInstallmentOptionalItem
import com.prisalin.navigation.model.credit.NavModelInstallmentOptionalItems
import com.prisalin.navigation.model.credit.WalletStatus
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** An instalment tapped in a contract's row: the instalment ([contract]) and the contract it belongs to ([detail]). */
data class ContractSelection(
    val contract: ContractInstallmentDomain,
    val detail: ContractSummariesItemDomain
)

/**
 * The instalment list as PresenterInstallmentList drives it. The screen's own streams and calls are joined
 * here to the presenter's intents and render calls: each wallet status the screen sends (at every resume)
 * asks for the contracts of the screen's credit, the toolbar's more button opens the optional items, a
 * tapped instalment is paid or tracked.
 */
interface InstallmentListView : ErrorHandler2 {
    val walletStatusSubject: PublishSubject<WalletStatus>
    /** (fund provider code, credit id) whose contracts are to be loaded. */
    val paymentRequestSubject: PublishSubject<Pair<Int, String>>
    val moreClickSubject: PublishSubject<Unit>
    val contractClickSubject: PublishSubject<ContractSelection>

    fun setOptionalItems(value: List<ResponseOptioalItemsDomain>)
    fun getOptionalItems(): List<ResponseOptioalItemsDomain>
    fun setBalance(value: String)
    fun setDate(value: String)
    fun setAmount(value: String)
    fun isShimmerVisible(): Boolean
    fun setShimmerVisible(value: Boolean)
    fun isMessageVisible(): Boolean
    fun setMessageVisible(visible: Boolean)
    fun navigateToPaymentConfirmation(contractInstallmentDomain: ContractInstallmentDomain, contractTrackingCode: String, imageId: String)
    fun navigateToOptionalItems(args: NavModelInstallmentOptionalItems)
    fun openTracking(trackingCode: String)
    fun setLoading(value: Boolean)
    fun showContracts(contractItems: List<ContractSummariesItemDomain>)
    fun showExpiredDialog()
    fun showExpiredEmptyState()
    fun getCreditColor(): Int
    fun showContractMessage(message: ContractSummaryMessageDomain)
    fun showDefaultState()
    fun requestPayment()
    fun showPaymentDialog(contractInstallmentDomain: ContractInstallmentDomain, contractTrackingCode: String, imageId: String)

    // The presenter's intents.
    val statusBarColor: Variable<Int> get() = getThemeColor()
    val walletStatusFlow: Observable<WalletStatus> get() = walletStatusSubject.doOnNext { requestPayment() }
    val installmentsFlow: Observable<Pair<*, *>> get() = paymentRequestSubject.map { it }
    val statusFlow: Observable<Unit> get() = moreClickSubject
    val contractSummaryFlow: Observable<ContractSelection> get() = contractClickSubject

    // The presenter's render calls. The toolbar's title is the screen's argument; the header's lines are
    // the summary's (installment count, debt, balance).
    fun setTitle(title: String) = Unit
    fun setSubtitle(subtitle: String) = Unit
    fun setDebitInfo(debitInfo: String) = Unit
    fun setInstallmentCount(count: String) = setDate(count)
    fun setDebitText(debit: String) = setAmount(debit)
    fun setBalanceText(balance: String) = setBalance(balance)
    fun showError(error: Throwable) = handleError(error)
    fun showSummary(message: ContractSummaryMessageDomain) {
        setMessageVisible(message.message.isNotEmpty())
        if (message.message.isNotEmpty()) showContractMessage(message)
    }
    fun showTrackingA(installment: ContractInstallmentDomain, contractTrackingCode: String, imageId: String) =
        showPaymentDialog(installment, contractTrackingCode, imageId)
    fun showTrackingB(installment: ContractInstallmentDomain, contractTrackingCode: String, imageId: String) =
        navigateToPaymentConfirmation(installment, contractTrackingCode, imageId)
    fun showTrackingC(trackingCode: String) = openTracking(trackingCode)
    fun showEmptyState() = showExpiredEmptyState()
    /** An expired credit that still has contracts: they show, and a dialog says it has expired. */
    fun showContent() {
        showDefaultState()
        showExpiredDialog()
    }
    fun showOptions() = navigateToOptionalItems(
        NavModelInstallmentOptionalItems(getOptionalItems().map { NavModelInstallmentOptionalItem(it.actionType, it.payload, it.title) })
    )
    fun hideLoading() {
        setShimmerVisible(false)
        setLoading(false)
    }
    fun showOptionalItems(items: List<ResponseOptioalItemsDomain>) = setOptionalItems(items)
    fun showOptionalItemsNav(args: NavModelInstallmentOptionalItems) = navigateToOptionalItems(args)
}

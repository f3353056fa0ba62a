package contractdetail

import com.prisalin.app.android.domain.model.credit.installment.detail.ContractDetailDomain
import com.prisalin.app.android.domain.model.credit.installment.detail.RequestContractDetailDomain
import com.prisalin.app.android.ui.main.ErrorHandler2
import io.reactivex.subjects.PublishSubject

/** A credit contract's detail as PresenterContractDetail drives it. */
interface ContractDetailView : ErrorHandler2 {
    /** The detail's requests (the contract and its fund provider). */
    val submitSubject: PublishSubject<RequestContractDetailDomain>
    fun showContracts(items: List<ContractDetailDomain>)
    /** Sends the screen's request on submitSubject. */
    fun onSubmitRequest()
    fun showLoading(visible: Boolean)
    fun onError(error: Throwable) = handleError(error)
}

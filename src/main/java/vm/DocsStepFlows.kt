package vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.prisalin.app.android.domain.model.credit.activation.StepDomain
import com.prisalin.app.android.domain.model.credit.wallet.RequestCreditChequeStepFlowDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditChequeStepFlowDomain
import com.prisalin.common.base.ViewModelBase
import com.prisalin.navigation.model.credit.NavModelUploadDocs
import com.prisalin.navigation.model.credit.NavStepStatus
import com.prisalin.common.utils.Event
import error.ErrorState
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import wi.UseCaseCreditChequeStepFlows
import com.prisalin.app.android.ui.credit.upload.docsStepFlows.FragmentCreditDocsStepFlowsArgs

/** The step's flows asked for again: the credit, its fund provider and the step (chequeReq is the credit id, business its fund provider code). */
val FragmentCreditDocsStepFlowsArgs.requestParams
    get() = RequestCreditChequeStepFlowDomain(chequeReq, business, stepCode)

/** A flow's documents to upload (the flow's step's children), each for the credit and its fund provider. */
fun createUploadDocs(step: StepDomain, business: Int, chequeReq: String): Array<NavModelUploadDocs> =
    step.child.map {
        NavModelUploadDocs(
            it.title, it.description, NavStepStatus.stepStatusOf(it.status.value), it.primary, it.image.orEmpty(), it.stepTag,
            it.thumbnail, business, chequeReq, it.code.value, it.moreInfo, it.moreInfoText, it.moreInfoUrl
        )
    }.toTypedArray()

/** The documents' flows screen's view model: the step's flows, read for the request it is given. */
class PlateDetailsResult(
    requestParams: RequestCreditChequeStepFlowDomain,
    useCaseCreditChequeStepFlows: UseCaseCreditChequeStepFlows
) : ViewModelBase() {
    private val _stepFlows = MutableLiveData<ResponseCreditChequeStepFlowDomain?>()
    val stepFlows: LiveData<ResponseCreditChequeStepFlowDomain?> get() = _stepFlows

    private val loading: Disposable = useCaseCreditChequeStepFlows.call(requestParams)
        .subscribeOn(Schedulers.io())
        .subscribe({ _stepFlows.postValue(it) }, { mutableDialogEvents.postValue(Event(ErrorState(it.message))) })

    override fun onCleared() {
        loading.dispose()
        super.onCleared()
    }
}

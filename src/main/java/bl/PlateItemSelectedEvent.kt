package bl

import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.credit.cheque.upload.RequestConfirmUploadChequeDomain
import com.prisalin.app.android.ui.credit.cheque.upload.FragmentUploadChequeArgs
import io.reactivex.Observable
import pn.UploadChequeView

/** The cheque's upload arguments as the presenter reads them. */
typealias UploadChequeArgs = FragmentUploadChequeArgs

/** The upload's data: the credit, its documents and the largest upload (bytes). */
fun FragmentUploadChequeArgs.uploadParam() = data

/**
 * The cheque upload screen as its presenter sees it: the screen's own streams and calls (UploadChequeView) joined to
 * the presenter's intents and render calls. A document tapped comes back at each resume, with its picture once picked;
 * a picture within the largest upload is sent (uploadPending), a larger one refused; the documents' list, made at
 * the first render, feeds the state; confirm once they are uploaded goes back to the registration steps.
 */
interface PlateItemSelectedEvent : UploadChequeView {
    // the presenter's intents
    fun itemSelections(): Observable<CongestionCarPlateState> = selectSubjectOverride
    fun args(): FragmentUploadChequeArgs = navArgs
    fun uploadRequests(): Observable<CongestionCarPlateState> = retrySubject()
    fun confirmRequests(): Observable<RequestConfirmUploadChequeDomain> = confirmPress()
    fun publisherSource(): Variable<Boolean> = relativeState
    fun selectedDocs(): Observable<List<CongestionCarPlateState>> =
        itemsSubject().map { items -> items.filterIsInstance<UploadChequeItem>().map { it.state } }
    fun retryClicks(): Observable<Unit> = Observable.never()
    fun hideClicks(): Observable<Unit> = Observable.never()

    // the presenter's render calls
    /** No documents yet: the list is made from the arguments (which hands them to the presenter). */
    fun showDocuments(documents: List<CongestionCarPlateState>) = if (documents.isEmpty()) initList() else refreshAdapter()
    fun onConfirmSucceeded() = openRegistrationSteps()
    fun onRetry() = uploadPending()
    fun hide() = showInvalidSize()
    fun onPublisherChanged() = refreshAdapter()
    fun onUploadFailed(item: CongestionCarPlateState?) = refreshAdapter()
    fun onUploadSucceeded(item: CongestionCarPlateState?) = refreshAdapter()
    fun showConfirmLoading() = showLoading(true)
    fun showUploadLoading() = refreshAdapter()
}

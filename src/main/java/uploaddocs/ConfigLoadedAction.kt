package uploaddocs

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.credit.upload.RequestSubmitCreditUploadDomain
import com.prisalin.app.android.domain.model.setting.UserDetailDomain
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import ln.ChequeBottomSheet

/**
 * The documents' upload screen (FragmentUploadDocs) under its own names, joined to its presenter's (ViewUploadDocs) and to
 * the camera's and storage's permission presenters' (ViewPermission: the names to check, once a source is picked; to ask
 * the system for, once the rationale is accepted; acted on, once the picker opened). A document tapped comes back from
 * the picker at each resume: a picture within the largest upload is sent, a larger one refused; the rows, made at the
 * first render, feed the presenter; submit, once every document is uploaded, goes back to the registration steps.
 */
interface ConfigLoadedAction : ViewUploadDocs, permission.ViewPermission, ChequeBottomSheet.Listener {
    val submitDocStream: PublishSubject<RequestSubmitCreditUploadDomain>
    val firstPermissionNames: Observable<String>
    val secondPermissionNames: Observable<String>
    val thirdPermissionNames: Observable<String>
    val restoreDocStream: PublishSubject<PlateDetailsLoadedAction>
    val uploadDocStream: PublishSubject<PlateDetailsLoadedAction>
    val itemsStream: PublishSubject<List<ItemUploadDoc>>
    val profileRequestStream: PublishSubject<Unit>
    val retryStream: PublishSubject<Unit>
    val closeStream: PublishSubject<Unit>

    fun setLoading(boolean: Boolean)
    fun showInvalidSize(int: Int)
    fun showUserPhone(user: UserDetailDomain)
    fun requestClose()
    fun onPermissionChoice(index: Int)
    fun onPermissionRequired(permissionName: String)
    fun showPermissionDenied(permissionName: String)
    fun openRegistrationSteps()
    fun notifyItemsChanged()
    fun bindItems(savedItems: List<ItemUploadDoc>)
    fun setSubmitEnabled(boolean: Boolean)
    fun sendPendingDoc()

    fun showError(message: String) {
        (this as? Fragment)?.view?.let { Snackbar.make(it, message, Snackbar.LENGTH_LONG).show() }
    }

    // the image source sheet's choice
    override fun onBottomSheetOption(i: Int) = onPermissionChoice(i)

    // the permission presenters' view
    override fun permissionRequest(): Observable<String> = firstPermissionNames
    override fun permissionRationaleAccepted(): Observable<String> = secondPermissionNames
    override fun permissionHandled(): Observable<String> = thirdPermissionNames
    override fun onPermissionGranted(permissionName: String) = onPermissionRequired(permissionName)
    override fun showPermissionRationale(permissionName: String) = onPermissionDenied(permissionName)
    override fun showPermissionSettings(permissionName: String) = showPermissionDenied(permissionName)

    // the presenter's intents
    override fun profileRequests(): Observable<Unit> = profileRequestStream
    override fun uploadRequests(): Observable<PlateDetailsLoadedAction> = uploadDocStream
    override fun removeRequests(): Observable<PlateDetailsLoadedAction> = restoreDocStream
    override fun documentListChanges(): Observable<List<PlateDetailsLoadedAction>> = itemsStream.map { items -> items.map { it.doc } }
    override fun statusBarColor(): Variable<Int> = getThemeColor()
    override fun submitStarts(): Observable<Unit> = retryStream
    override fun submitRequests(): Observable<RequestSubmitCreditUploadDomain> = submitDocStream
    override fun backClicks(): Observable<Unit> = closeStream

    // the presenter's render calls
    /** No documents yet: the rows are made from the arguments (which hands them to the presenter). */
    override fun showDocuments(documents: List<PlateDetailsLoadedAction>) {
        if (documents.isEmpty()) return bindItems(emptyList())
        notifyItemsChanged()
        documents.forEach { doc ->
            doc.refusedSize?.let { doc.refusedSize = null; showInvalidSize(it) }
            if (doc.readyToSend) {
                doc.readyToSend = false
                sendPendingDoc()
            }
        }
        setSubmitEnabled(documents.all { it.isDone() })
    }
    override fun showSubmitLoading(loading: Boolean) = setLoading(loading)
    override fun showUserDetail(model: UserDetailDomain) = showUserPhone(model)
    override fun showSubmitSuccess() = openRegistrationSteps()
    override fun navigateBack() = close()
    override fun setMaxSize(size: Int) = Unit
    override fun showSubmitError(throwable: Throwable?) = handleError(throwable)
    override fun updateStatusBar() = Unit
    override fun close() {
        (this as? Fragment)?.findNavController()?.navigateUp()
    }
}

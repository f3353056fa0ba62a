package pn

import bl.CongestionCarPlateState
import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.credit.cheque.upload.RequestConfirmUploadChequeDomain
import com.prisalin.app.android.ui.credit.cheque.upload.FragmentUploadChequeArgs
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import on.ReceiptItem

/**
 * The guarantee cheque's upload screen (FragmentUploadCheque) under its own names, and as the camera's and the storage's
 * permission presenters see it: the names to check (a source picked on the sheet), to ask the system for (the rationale
 * accepted), and once acted on (the picker opened); granted opens the picker, denied the rationale, denied for good the
 * settings dialog.
 */
interface UploadChequeView : com.prisalin.app.android.ui.topUp.PermissionView {
    val navArgs: FragmentUploadChequeArgs
    val relativeState: Variable<Boolean>
    val selectSubjectOverride: PublishSubject<CongestionCarPlateState>
    fun retrySubject(): PublishSubject<CongestionCarPlateState>
    fun showItems(items: List<ReceiptItem>)
    fun initList()
    fun cameraOrStoragePermissionNames(): Observable<String>
    fun documentPermissionNames(): Observable<String>
    fun bottomPermissionNames(): Observable<String>
    fun uploadPending()
    fun requestSend()
    fun showLoading(progress: Boolean)
    fun setConfirmEnabled(isEnabled: Boolean)
    fun showPermissionDenied(permissionName: String)
    fun showInvalidSize()
    fun openRegistrationSteps()
    fun onProgressChanged(progress: Boolean)
    fun refreshAdapter()
    fun onPermissionRationale(permissionName: String)
    fun confirmPress(): PublishSubject<RequestConfirmUploadChequeDomain>
    fun sendResume(): PublishSubject<Unit>
    fun sendPress(): PublishSubject<Unit>
    fun itemsSubject(): PublishSubject<List<ReceiptItem>>
    fun clearViews()
    fun showMessage(message: String) {
        (this as? androidx.fragment.app.Fragment)?.view?.let {
            com.google.android.material.snackbar.Snackbar.make(it, message, com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show()
        }
    }

    override fun checkPermission(): Observable<String> = cameraOrStoragePermissionNames()
    override fun requestPermission(): Observable<String> = documentPermissionNames()
    override fun permissionResultConsumed(): Observable<String> = bottomPermissionNames()
    override fun onPermissionDenied(permissionName: String) = onPermissionRationale(permissionName)
    override fun onPermissionDeniedNotShown(permissionName: String) = showPermissionDenied(permissionName)
}

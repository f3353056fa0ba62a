package action

import com.prisalin.app.android.domain.model.bill.mobile.TermDomain
import com.prisalin.app.android.ui.topUp.PermissionView
import io.reactivex.Observable

/**
 * The bill page by bill id (FragmentBillInfoWithBillId) as a bill id and pay id form with the
 * camera for a bill's barcode: its fields' texts and focus, their helpers, submit and its progress,
 * the inquired term to confirm; the camera asked for through PresenterPermission under its own
 * names (open, dialog, consumed; granted opens the bill barcode reader, denied the rationale, for
 * good the settings).
 */
interface BillInfoView : PermissionView {
    var inquiryClicks: Observable<Any>
    val billIdInput: Observable<String>
    val payIdInput: Observable<String>
    val billIdFocus: Observable<Boolean>
    val payIdFocus: Observable<Boolean>
    fun showBillIdHelper(visible: Boolean)
    fun showPayIdHelper(visible: Boolean)
    fun setSubmitEnabled(enabled: Boolean)
    fun showLoading(visible: Boolean)
    fun navigateToConfirm(info: TermDomain)
    fun setInquiryVisible(visiblility: Boolean)
    fun openCamera()
    fun getOpenCameraPermissions(): Observable<String>
    fun getShowDialogPermissions(): Observable<String>
    fun getConsumedPermissions(): Observable<String>
    fun openBarcodeReader(permissionName: String)
    fun showPermissionRationale(permissionName: String)
    fun showPermissionDenied(permissionName: String)

    override fun checkPermission(): Observable<String> = getOpenCameraPermissions()
    override fun requestPermission(): Observable<String> = getShowDialogPermissions()
    override fun permissionResultConsumed(): Observable<String> = getConsumedPermissions()
    override fun onPermissionGranted(permissionName: String) = openBarcodeReader(permissionName)
    override fun onPermissionDenied(permissionName: String) = showPermissionRationale(permissionName)
    override fun onPermissionDeniedNotShown(permissionName: String) = showPermissionDenied(permissionName)
}

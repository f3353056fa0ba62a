package topup

import com.prisalin.app.android.ui.topUp.PermissionView
import io.reactivex.Observable

/**
 * The top-up screen's contacts permission under its own names, as PresenterPermission's
 * [PermissionView]: denied shows the rationale, denied for good the settings dialog; the flow's end
 * is its consumed stream.
 */
interface ViewPermission : PermissionView {
    fun checkContactsPermission()
    fun permissionFlowFinished(): Observable<String>
    fun showPermissionRationale(permissionName: String)
    fun showPermissionSettingDialog(permissionName: String)

    override fun permissionResultConsumed() = permissionFlowFinished()
    override fun onPermissionDenied(permissionName: String) = showPermissionRationale(permissionName)
    override fun onPermissionDeniedNotShown(permissionName: String) = showPermissionSettingDialog(permissionName)
}

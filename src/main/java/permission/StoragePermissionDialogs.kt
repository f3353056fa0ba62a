package permission

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.prisalin.app.android.R

/** Why the receipt's image needs the storage: the user may then be asked again. */
fun showStoragePermissionRationale(fragment: Fragment, onAccept: () -> Unit) {
    AlertDialog.Builder(fragment.requireContext())
        .setMessage(R.string.sdkv2_storage_permission_rationale)
        .setPositiveButton(R.string.sdkv2_btn_ok) { _, _ -> onAccept() }
        .setNegativeButton(R.string.sdkv2_btn_close, null)
        .show()
}

/** The storage refused: the receipt can't be shared as an image. */
fun showStoragePermissionDenied(fragment: Fragment) {
    AlertDialog.Builder(fragment.requireContext())
        .setMessage(R.string.sdkv2_storage_permission_denied)
        .setPositiveButton(R.string.sdkv2_btn_ok, null)
        .show()
}

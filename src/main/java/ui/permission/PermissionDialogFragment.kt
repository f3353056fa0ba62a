/*
 * Shows an explanation dialog for one runtime permission, taken from the fragment arguments, with
 * an animation, title and description chosen per permission kind. Each button reports the
 * permission to a listener the caller sets, then dismisses. When the denial type is
 * DONT_ASK_AGAIN, the positive button reads as opening settings and launches the app's system
 * details screen. Closing the dialog in any other way reports a refusal through the negative
 * listener.
 */
package ui.permission

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import databinding.PermissionBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseBindingDialogFragment
import ui.base.NavigationViewModel
import com.prisalin.ui.model.permission.PermissionDeniedType
import com.prisalin.ui.model.permission.Permissions
import res.PermissionStrings

class PermissionDialogFragment : BaseBindingDialogFragment<PermissionBinding>() {
    private val permissionViewModel: PermissionViewModel by viewModel()
    /**
     * Both stay null when the arguments are missing or hold another type. A null permissions
     * leaves the view with no button listeners and no content.
     */
    private var permissions: Permissions? = null
    private var deniedType: PermissionDeniedType? = null
    private var positiveListener: ((Permissions) -> Unit)? = null
    private var negativeListener: ((Permissions) -> Unit)? = null
    /**
     * Set by either button before dismiss, so onDismiss can tell a button press from any other way
     * of closing.
     */
    private var resultConfirmed: Boolean = false

    override fun getViewModel(): NavigationViewModel = permissionViewModel

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): PermissionBinding {
        return PermissionBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // From Tiramisu on, the class-typed getSerializable overload is used. Earlier versions
            // cast the untyped result with as?, so a value of another type gives null instead of
            // throwing.
            permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable(PERMISSION_TYPE_KEY, Permissions::class.java)
            } else {
                it.getSerializable(PERMISSION_TYPE_KEY) as? Permissions
            }
            deniedType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable(DENIED_TYPE_KEY, PermissionDeniedType::class.java)
            } else {
                it.getSerializable(DENIED_TYPE_KEY) as? PermissionDeniedType
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Dismissed without pressing a button counts as a refusal
        if (resultConfirmed.not()) {
            // A button press has already set resultConfirmed by this point, so a click never
            // reports a second time here. Nothing is reported unless both permissions and the
            // listener are set.
            this.permissions?.let { negativeListener?.invoke(it) }
        }
        super.onDismiss(dialog)
    }


    /**
     * Barcode, camera and profile camera all use the camera title, and camera and profile camera
     * also share the camera animation. Location passes no animation.
     */
    private fun showPermissionInfo(permissions: Permissions) {
        when (permissions) {
            Permissions.BARCODE -> {
                showContent(
                    BARCODE_ANIM,
                    getString(PermissionStrings.cameraTitle),
                    getString(PermissionStrings.barcodeDescription)
                )
            }

            Permissions.CAMERA -> {
                showContent(
                    CAMERA_ANIM,
                    getString(PermissionStrings.cameraTitle),
                    getString(PermissionStrings.cameraDescription)
                )
            }

            Permissions.READ_CONTACTS -> {
                showContent(
                    CONTACTS_ANIM,
                    getString(PermissionStrings.contactsTitle),
                    getString(
                        PermissionStrings.contactsDescription
                    )
                )
            }

            Permissions.STORAGE -> {
                showContent(
                    STORAGE_ANIM,
                    getString(PermissionStrings.storageTitle),
                    getString(
                        PermissionStrings.storageDescription
                    )
                )
            }

            Permissions.PROFILE_CAMERA -> {
                showContent(
                    CAMERA_ANIM,
                    getString(PermissionStrings.cameraTitle),
                    getString(PermissionStrings.profileCameraDescription)
                )
            }

            Permissions.LOCATION -> {
                showContent(
                    null,
                    getString(PermissionStrings.locationTitle),
                    getString(PermissionStrings.locationDescription)
                )
            }

            Permissions.CALENDER -> TODO("Not Implemented Calendar")
        }
    }

    /**
     * A null animation name leaves the animation view as it was inflated.
     */
    private fun showContent(animationName: String?, title: String, description: String) {
        binding.titleText.text = title
        binding.descriptionText.text = description
        animationName?.let { binding.animationView.setAnimation(it) }
    }

    /**
     * With DONT_ASK_AGAIN, the positive button is relabelled to open settings, which matches what
     * positiveClick does for that case.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        permissions?.let { permissions ->
            binding.positiveButton.setOnClickListener {
                positiveClick(permissions, it)
            }
            binding.negativeButton.setOnClickListener {
                negativeClick(permissions, it)
            }
            showPermissionInfo(permissions)
            if (deniedType == PermissionDeniedType.DONT_ASK_AGAIN) binding.positiveButton.text =
                getString(PermissionStrings.openSettings)
        }
    }

    /**
     * For DONT_ASK_AGAIN the settings screen is launched first, and the positive listener still
     * runs afterwards. resultConfirmed is set before dismiss so that onDismiss does not also call
     * the negative listener.
     */
    private fun positiveClick(permissions: Permissions, view: View) {
        if (deniedType == PermissionDeniedType.DONT_ASK_AGAIN) openAppSettings()
        resultConfirmed = true
        positiveListener?.invoke(permissions)
        dismiss()
    }

    /**
     * Sets resultConfirmed before dismiss, so the negative listener runs once here and not again
     * in onDismiss.
     */
    private fun negativeClick(permissions: Permissions, view: View) {
        resultConfirmed = true
        negativeListener?.invoke(permissions)
        dismiss()
    }

    /**
     * Opens the system details screen for this app, addressed by a package URI built from the host
     * activity's package name, in a new task kept out of history and recents. requireActivity
     * throws if the fragment is not attached.
     */
    fun openAppSettings() {
        Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            addCategory(Intent.CATEGORY_DEFAULT)
            data = Uri.parse("package:${requireActivity().packageName}")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            requireActivity().startActivity(this)
        }
    }

    /**
     * The listener is read only when a button is clicked or the dialog is dismissed, so it may be
     * set any time before that. Passing null clears it.
     */
    fun setPositiveListener(listener: ((Permissions) -> Unit)?) {
        positiveListener = listener
    }

    fun setNegativeListener(listener: ((Permissions) -> Unit)?) {
        negativeListener = listener
    }

    /**
     * Callers put a Permissions value under getPermissionTypeKey and, optionally, a
     * PermissionDeniedType under getDeniedTypeKey in the arguments. The animation names are passed
     * as they are to the animation view's setAnimation.
     */
    companion object {
        private val TAG = PermissionDialogFragment::class.java.simpleName
        private val PERMISSION_TYPE_KEY = "PermissionType"
        private val DENIED_TYPE_KEY = "PermissionDeniedType"
        private const val BARCODE_ANIM = "barcode.json"
        private const val STORAGE_ANIM = "storage.json"
        private const val CONTACTS_ANIM = "contacts.json"
        private const val CAMERA_ANIM = "camera.json"

        fun getTagName() = TAG

        fun getPermissionTypeKey() = PERMISSION_TYPE_KEY

        fun getDeniedTypeKey() = DENIED_TYPE_KEY
    }
}

/*
 * A dialog fragment that explains why one permission is needed and reports the user's answer
 * through two optional callbacks. The caller puts a Permissions value, and optionally a
 * PermissionDeniedType, into the fragment arguments under the companion keys. onCreate reads these
 * values, and onViewCreated fills in the text and animation and wires the two buttons. Each button
 * sets actionTaken before dismissing, which lets onDismiss treat any other dismissal as a deny.
 * The listeners live only in fields and are not saved in the arguments.
 */
package com.prisalin.ui.dialog.permission

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import base.BaseDialog
import base.BaseViewModel

import com.prisalin.ui.model.permission.PermissionDeniedType
import com.prisalin.ui.model.permission.Permissions

import databinding.DialogPermissionBinding

import org.koin.androidx.viewmodel.ext.android.viewModel

import resources.R

import viewmodel.PermissionViewModel

class DialogPermission : BaseDialog<DialogPermissionBinding>() {

    private val viewModel: PermissionViewModel by viewModel()

    /**
     * The base dialog gets the Koin-provided view model through this override.
     */
    override fun provideViewModel(): BaseViewModel = viewModel

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogPermissionBinding {
        return DialogPermissionBinding.inflate(inflater, container, false)
    }

    /**
     * This stays null if there are no arguments or the stored value is not a Permissions. In that
     * case the buttons are not wired and onDismiss reports nothing.
     */
    private var permissions: Permissions? = null

    /**
     * DONT_ASK_AGAIN turns the allow button into an open-settings button.
     */
    private var deniedType: PermissionDeniedType? = null

    private var onAllowListener: ((Permissions) -> Unit)? = null

    private var onDenyListener: ((Permissions) -> Unit)? = null

    /**
     * Both button handlers set this before dismiss(), so onDismiss skips its implicit deny.
     * Without it, Deny would reach onDenyListener twice, and Allow would also produce a deny.
     */
    private var actionTaken = false

    private fun onAllowClicked(permission: Permissions, view: View) {
        // The settings page opens first, and the allow listener still fires right after. The
        // caller therefore gets an allow callback before anything has been changed in settings.
        if (deniedType == PermissionDeniedType.DONT_ASK_AGAIN) {
            openAppSettings()
        }
        actionTaken = true
        onAllowListener?.invoke(permission)
        dismiss()
    }

    private fun onDenyClicked(permission: Permissions, view: View) {
        actionTaken = true
        onDenyListener?.invoke(permission)
        dismiss()
    }

    // Opens the system settings page of this app so the user can grant the permission manually
    fun openAppSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // The package: URI points the details screen at this app's own package name.
        intent.data = Uri.parse("package:${requireActivity().packageName}")
        // These flags start settings in a new task, keep it out of the back history and hide it
        // from recents.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        requireActivity().startActivity(intent)
    }

    fun setOnAllowListener(listener: ((Permissions) -> Unit)?) {
        onAllowListener = listener
    }

    fun setOnDenyListener(listener: ((Permissions) -> Unit)?) {
        onDenyListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 33 and above, the typed getSerializable overload is used. Older versions use the
        // untyped call with a safe cast, so a missing or mismatched value becomes null instead of
        // throwing.
        arguments?.let { bundle ->
            permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                bundle.getSerializable(PERMISSION_TYPE_KEY, Permissions::class.java)
            else bundle.getSerializable(PERMISSION_TYPE_KEY) as? Permissions
            deniedType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                bundle.getSerializable(PERMISSION_DENIED_TYPE_KEY, PermissionDeniedType::class.java)
            else bundle.getSerializable(PERMISSION_DENIED_TYPE_KEY) as? PermissionDeniedType
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Back press, an outside tap or any dismissal without a button press counts as a deny, but
        // only when a permission was supplied.
        if (!actionTaken) {
            permissions?.let {
                onDenyListener?.invoke(it)
            }
        }
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        permissions?.let {
            // Here it is the permission; the lambda's view parameter shadows the outer view.
            binding().btnAllow.setOnClickListener { view ->
                onAllowClicked(it, view)
            }
            binding().btnDeny.setOnClickListener { view ->
                onDenyClicked(it, view)
            }
            bindPermission(it)
            // This runs after bindPermission, so the settings label replaces the allow text set by
            // the layout.
            if (deniedType == PermissionDeniedType.DONT_ASK_AGAIN) {
                binding().btnAllow.text = getString(R.string.txt_open_settings)
            }
        }
    }

    /**
     * Each permission is mapped to a title, a message and an optional animation asset. CAMERA and
     * PROFILE_CAMERA share a title and animation but use different messages. BARCODE reuses the
     * camera title, and LOCATION has no animation.
     */
    private fun bindPermission(permission: Permissions) {
        when (permission) {
            Permissions.LOCATION -> bindContent(
                animation = null,
                title = getString(R.string.permission_location),
                message = getString(R.string.permission_location_description)
            )
            Permissions.CAMERA -> bindContent(
                animation = "camera.json",
                title = getString(R.string.title_camera_permission),
                message = getString(R.string.message_camera_permission)
            )
            Permissions.PROFILE_CAMERA -> bindContent(
                animation = "camera.json",
                title = getString(R.string.title_camera_permission),
                message = getString(R.string.permission_camera_description)
            )
            Permissions.BARCODE -> bindContent(
                animation = "barcode.json",
                title = getString(R.string.title_camera_permission),
                message = getString(R.string.message_barcode_permission)
            )
            Permissions.READ_CONTACTS -> bindContent(
                animation = "contacts.json",
                title = getString(R.string.permission_contacts),
                message = getString(R.string.permission_contacts_description)
            )
            Permissions.STORAGE -> bindContent(
                animation = "storage.json",
                title = getString(R.string.permission_storage),
                message = getString(R.string.permission_storage_description)
            )
            Permissions.CALENDER -> TODO("Not Implemented Calendar")
        }
    }

    private fun bindContent(animation: String?, title: String, message: String) {
        binding().txtTitle.text = title
        binding().txtMsg.text = message
        // A null animation leaves whatever the view already shows.
        animation?.let { binding().animationView.setAnimation(it) }
    }

    companion object {
        val TAG: String = DialogPermission::class.java.simpleName
        /**
         * onCreate reads the arguments under these keys, so whoever builds the bundle must use the
         * same constants.
         */
        val PERMISSION_TYPE_KEY = "PermissionType"
        val PERMISSION_DENIED_TYPE_KEY = "PermissionDeniedType"
    }
}

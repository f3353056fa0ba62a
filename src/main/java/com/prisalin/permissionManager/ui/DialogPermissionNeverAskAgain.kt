/*
 * Shows a dialog for a permission the user has blocked, choosing its animation, title and message
 * from the PermissionType kept in the fragment arguments. The confirm button opens the app
 * settings screen through WatermarkAdapter and then passes the type to the confirm listener. The
 * cancel button passes the type to the cancel listener. Both buttons set actionTaken before
 * calling dismiss, so onDismiss reports a cancel only when the dialog closes in some other way.
 * The listeners live only in fields and are not saved, so a dialog the system rebuilds through the
 * no-arg constructor starts with both set to null.
 */
package com.prisalin.permissionManager.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.prisalin.common.base.BaseDialogFragment
import com.prisalin.common.base.ViewModelBase
import com.prisalin.navigation.model.dialogPermissions.PermissionType
import com.prisalin.permissionManager.databinding.DialogPermissionNeverAskAgainBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.R
import com.prisalin.common.utils.viewBinding
import viewmodel.NeverAskAgainViewModel
import viewmodel.WatermarkAdapter

class DialogPermissionNeverAskAgain() :
    BaseDialogFragment(R.layout.dialog_permission_never_ask_again) {

    // The type goes in the arguments, so the system can make the dialog again after a restart
    constructor(type: PermissionType) : this() {
        arguments = bundleOf("permissionType" to type)
    }

    /**
     * The type is read from the arguments on every access and is not cached. The dialog must be
     * made through the type constructor: requireArguments throws if there are no arguments, and
     * the !! throws if the key is missing.
     */
    private val type: PermissionType
        get() = requireArguments().getParcelable<PermissionType>("permissionType")!!

    private val binding by viewBinding(DialogPermissionNeverAskAgainBinding::bind)
    private val viewModel by viewModel<NeverAskAgainViewModel>()
    /**
     * Both listeners are optional. While a listener is null, its click or dismissal reaches no
     * one.
     */
    private var onConfirmListener: ((type: PermissionType) -> Unit)? = null
    private var onCancelListener: ((type: PermissionType) -> Unit)? = null
    // Set once a button handled the dialog, so dismissing it does not report a cancel again
    private var actionTaken: Boolean = false

    /**
     * CAMERA, BARCODE and PROFILE_CAMERA share the camera title. CAMERA and PROFILE_CAMERA also
     * share camera.json, but their messages differ.
     */
    private fun bindPermissionContent() {
        when (type) {
            PermissionType.STORAGE -> {
                setContent(
                    animation = "storage.json",
                    title = getString(R.string.permission_storage),
                    message = getString(R.string.permission_storage_description)
                )
            }
            PermissionType.CAMERA -> {
                setContent(
                    animation = "camera.json",
                    title = getString(R.string.title_camera_permission),
                    message = getString(R.string.message_camera_permission)
                )
            }
            PermissionType.READ_CONTACTS -> {
                setContent(
                    animation = "contacts.json",
                    title = getString(R.string.permission_contacts),
                    message = getString(R.string.permission_contacts_description)
                )
            }
            PermissionType.BARCODE -> {
                setContent(
                    animation = "barcode.json",
                    title = getString(R.string.title_camera_permission),
                    message = getString(R.string.message_barcode_permission)
                )
            }
            PermissionType.PROFILE_CAMERA -> {
                setContent(
                    animation = "camera.json",
                    title = getString(R.string.title_camera_permission),
                    message = getString(R.string.permission_camera_description)
                )
            }
            PermissionType.CALENDER -> {
                setContent(
                    animation = "addYours.json",
                    title = "addYours",
                    message = "addYours"
                )
            }
        }
    }

    /**
     * This needs the inflated view behind binding, so it is only called from onViewCreated.
     */
    private fun setContent(animation: String, title: String, message: String) {
        binding.tvTitle.text = title
        binding.tvMessage.text = message
        binding.animation.setAnimation(animation)
    }

    override fun provideViewModel(): ViewModelBase {
        return viewModel
    }

    /**
     * Settings open before the listener runs. If the fragment is detached, context is null, so
     * settings are skipped, but the listener and dismiss still run.
     */
    private fun onConfirmClick(view: View) {
        context?.let { WatermarkAdapter.openAppSettings(it) }
        // This must be set before dismiss, because dismiss ends in onDismiss, which would
        // otherwise report a cancel on top of the confirm.
        actionTaken = true
        onConfirmListener?.invoke(type)
        dismiss()
    }

    private fun onCancelClick(view: View) {
        actionTaken = true
        onCancelListener?.invoke(type)
        dismiss()
    }

    /**
     * Passing null removes the listener. Events are not queued, so a listener set after a click or
     * dismissal misses it.
     */
    fun setOnCancelListener(listener: ((type: PermissionType) -> Unit)?) {
        onCancelListener = listener
    }

    fun setOnConfirmListener(listener: ((type: PermissionType) -> Unit)?) {
        onConfirmListener = listener
    }

    /**
     * The click handlers and content are wired here because binding needs the created view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnConfirm.setOnClickListener(this::onConfirmClick)
        binding.btnCancel.setOnClickListener(this::onCancelClick)
        bindPermissionContent()
    }

    /**
     * Any close that no button handled is reported as a cancel, while a cancel click is not
     * reported a second time.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (!actionTaken)
            onCancelListener?.invoke(type)
        super.onDismiss(dialog)
    }
}

/*
 * Shows a rationale dialog for a permission, choosing its animation, title and message from the
 * PermissionType stored in the fragment arguments. Confirm and cancel each pass the type to their
 * own listener and then dismiss. Unlike the never-ask-again dialog, confirm opens nothing itself,
 * so the confirm listener decides what happens next. Each button sets actionTaken first, and
 * onDismiss uses that flag to report any close not made by a button as a cancel. The listener
 * fields are not saved in the arguments, so they are null in a dialog the system rebuilds.
 */
package com.prisalin.permissionManager.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.prisalin.common.base.BaseDialogFragment
import com.prisalin.common.base.ViewModelBase
import com.prisalin.navigation.model.dialogPermissions.PermissionType
import com.prisalin.permissionManager.databinding.DialogPermissionRationaleBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.R
import com.prisalin.common.utils.viewBinding
import viewmodel.RationaleViewModel

class DialogPermissionRationale() :
    BaseDialogFragment(R.layout.dialog_permission_rationale) {

    // The type goes in the arguments, so the system can make the dialog again after a restart
    constructor(type: PermissionType) : this() {
        arguments = bundleOf("permissionType" to type)
    }

    /**
     * The type is read fresh on each access. It needs arguments holding the key, which only the
     * type constructor supplies; otherwise requireArguments or the !! throws.
     */
    private val type: PermissionType
        get() = requireArguments().getParcelable<PermissionType>("permissionType")!!

    private val binding by viewBinding(DialogPermissionRationaleBinding::bind)
    private val viewModel by viewModel<RationaleViewModel>()
    /**
     * Either listener may stay null, in which case its event is simply dropped.
     */
    private var onConfirmListener: ((type: PermissionType) -> Unit)? = null
    private var onCancelListener: ((type: PermissionType) -> Unit)? = null
    // Set once a button handled the dialog, so dismissing it does not report a cancel again
    private var actionTaken: Boolean = false

    /**
     * For every type except CALENDER, this uses the same assets and strings as the never-ask-again
     * dialog, so a text change for one type may need making in both dialogs.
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
                TODO("Not Implemented Calendar")
            }
        }
    }

    /**
     * This relies on binding, so it only works once the view exists, which onViewCreated
     * guarantees.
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
     * actionTaken is set before dismiss, so the onDismiss that follows does not also call the
     * cancel listener.
     */
    private fun onConfirmClick(view: View) {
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
     * A null argument clears the listener. Only events that come after the call reach it.
     */
    fun setOnConfirmListener(listener: ((type: PermissionType) -> Unit)?) {
        onConfirmListener = listener
    }

    fun setOnCancelListener(listener: ((type: PermissionType) -> Unit)?) {
        onCancelListener = listener
    }

    /**
     * Buttons and content are set up only after the view is created, since binding reads that
     * view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnConfirm.setOnClickListener(this::onConfirmClick)
        binding.btnCancel.setOnClickListener(this::onCancelClick)
        bindPermissionContent()
    }

    /**
     * A back press or any other close without a button press counts as a cancel, and
     * button-handled closes are skipped here.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (!actionTaken)
            onCancelListener?.invoke(type)
        super.onDismiss(dialog)
    }
}

/*
 * Shows a permission-explanation dialog screen whose title, message and animation are chosen from
 * the PermissionType received in navigation arguments. onCreateView inflates the data binding and
 * attaches the Koin-provided view model, and then onViewCreated wires the two buttons and fills in
 * the content, so the binding must exist before either step runs. Confirm stores true under a
 * fixed key in the injected PermissionHandler and then pops back, while cancel only pops back and
 * leaves the handler unchanged.
 */
package com.prisalin.dialog_permission.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.PermissionHandler
import com.prisalin.common.base.ViewModelBase
import com.prisalin.dialog_permission.R
import com.prisalin.dialog_permission.databinding.DialogPemissionsHandlerBinding
import com.prisalin.navigation.model.dialogPermissions.PermissionType
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DialogPermission : FragmentBase() {

    private val navArgs: DialogPermissionArgs by navArgs()

    private val viewModel: DialogPermissionViewModel by viewModel()

    private val permissionHandler: PermissionHandler by inject()

    private lateinit var binding: DialogPemissionsHandlerBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // binding is a lateinit set in onCreateView, which the fragment lifecycle runs before
        // onViewCreated, so it is initialised here.
        binding.buttonConfirm.setOnClickListener {
            // The flag is written before navigateUp, so it is already stored when the previous
            // destination becomes active again.
            permissionHandler.put("key_permission_handler", true)
            findNavController().navigateUp()
        }
        binding.buttonCancel.setOnClickListener {
            findNavController().navigateUp()
        }

        bindPermissionType()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DialogPemissionsHandlerBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Using the view's lifecycle rather than the fragment's makes LiveData bound in the layout
        // stop observing once the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun getBaseViewModel(): ViewModelBase = viewModel

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun bindPermissionType() {
        val type = navArgs.permissionType
        // CAMERA gets its own animation file and string resources, and the other three listed
        // types share one animation file and literal text; any other value skips bindContent and
        // leaves the layout's own contents.
        when (type) {
            PermissionType.CAMERA -> {
                bindContent(
                    "barcode.json",
                    getString(R.string.title_camera_permission),
                    getString(R.string.message_camera_permission)
                )
            }
            PermissionType.CALENDER -> bindContent("addYours.json", "addYours", "addYours")
            PermissionType.STORAGE -> bindContent("addYours.json", "addYours", "addYours")
            PermissionType.READ_CONTACTS -> bindContent("addYours.json", "addYours", "addYours")
            else -> {

            }
        }
    }

    private fun bindContent(fileName: String, title: String, description: String) {
        // The title and description arrive as finished strings, so callers resolve any resource
        // ids before passing them in.
        binding.textViewTitle.text = title
        binding.textViewDialogDescription.text = description
        binding.animationView.setAnimation(fileName)
    }

}

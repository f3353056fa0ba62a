/*
 * A bottom sheet that lets the user take a new profile photo with the camera, pick one with a
 * content picker, or delete the current one. Adapter clicks lead to permission requests, and a
 * granted permission starts the camera or picker through one shared activity-result launcher. An
 * OK result sends the chosen image URI and a fresh target file URI on to the profile image screen.
 * Deletion goes through the view model, and a true value on its loading flow sets a fragment
 * result under "delete_image_key".
 */
package com.prisalin.profile.ui.avatar

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.common.base.ViewModelBase
import com.prisalin.navigation.model.dialogPermissions.PermissionType
import com.prisalin.navigation.model.profile.NavModelProfileImage
import com.prisalin.profile.R
import com.prisalin.profile.databinding.BottomSheetProfileAvatarBinding
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.registerPermission
import permissions.showPermissionDeniedDialog
import permissions.showSettingsDialog
import java.io.File

class BottomSheetProfileAvatar :
    BaseBottomSheetFragment(R.layout.bottom_sheet_profile_avatar, false) {

    private val binding by viewBinding { BottomSheetProfileAvatarBinding.bind(it) }
    override fun getBaseViewModel(): ViewModelBase = viewModel
    private val viewModel: ViewModelProfileAvatar by viewModel()
    /**
     * Assigned in onCreate, so it exists before onViewCreated starts the collectors that attach it
     * to the list.
     */
    private var adapter: AdapterProfileAvatar by autoCleared()
    private val navArgs: BottomSheetProfileAvatarArgs by navArgs()

    /**
     * A granted permission opens the picker, and a plain denial offers to ask again or to navigate
     * back. A permanent denial shows a settings dialog whose negative button also navigates back.
     */
    private val storagePermissionLauncher = registerPermission(
        onGranted = { launchGalleryPicker() },
        onDenied = {
            showPermissionDeniedDialog(
                permissionType = PermissionType.STORAGE,
                positiveBtnClick = { launchStoragePermissionRequest() },
                negativeBtnClick = { viewModel.navigateBack() }
            )
        },
        onPermissionNeverAsk = {
            showSettingsDialog(
                permissionType = PermissionType.STORAGE,
                negativeBtnClick = { viewModel.navigateBack() }
            )
        }
    )
    /**
     * Same three outcomes as the storage launcher, but for the camera permission and camera
     * capture.
     */
    private val cameraPermissionLauncher = registerPermission(
        onGranted = { launchCameraCapture() },
        onDenied = {
            showPermissionDeniedDialog(
                permissionType = PermissionType.PROFILE_CAMERA,
                positiveBtnClick = { launchCameraPermissionRequest() },
                negativeBtnClick = { viewModel.navigateBack() }
            )
        },
        onPermissionNeverAsk = {
            showSettingsDialog(
                permissionType = PermissionType.PROFILE_CAMERA,
                negativeBtnClick = { viewModel.navigateBack() }
            )
        }
    )

    /**
     * Registered at construction, as the Activity Result API requires registration before the
     * fragment reaches STARTED. Camera and picker share it, so handleImageResult must handle both
     * kinds of result.
     */
    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleImageResult(it)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = AdapterProfileAvatar(::onItemClicked)
    }

    private fun initObservers() {
        lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts when it returns
            // there.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.avatars.collect {
                    // The adapter is attached again before each list, so a recreated view's
                    // RecyclerView also receives it.
                    binding.rv.adapter = adapter
                    adapter.submitList(it)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loading.collect {
                    // Only true values produce a result, so the bundle entry under the same key
                    // always holds true.
                    if (it)
                        setFragmentResult("delete_image_key", bundleOf("delete_image_key" to it))
                }
            }
        }
    }

    // 1: take a photo, 2: pick from gallery, 3: delete the current photo
    private fun onItemClicked(id: Int) {
        when (id) {
            1 -> launchCameraPermissionRequest()
            2 -> launchStoragePermissionRequest()
            3 -> {
                // With no current image in the navigation arguments, option 3 does nothing, as do
                // ids other than 1 to 3.
                navArgs.currentImage?.let { imgItem ->
                    viewModel.deleteImageProfile(imgItem)
                }
            }
        }
    }

    private fun launchGalleryPicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
        }
        // Creates an empty media_temp file in internal storage if it is missing and offers its
        // file URI as the output. handleImageResult uses this file only when the result carries no
        // URI of its own.
        File(context?.filesDir, "media_temp").apply { createNewFile() }
            .let { image ->
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image))
            }
        activityLauncher.launch(intent)
    }

    private fun launchCameraCapture() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            // The camera writes into the same media_temp file through a FileProvider content URI
            // whose authority is the package name plus ".provider", and the flag grants read
            // access to that URI.
            File(context?.filesDir, "media_temp").apply { createNewFile() }
                .let { image ->
                    putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(
                            requireContext(),
                            "${requireContext().packageName}.provider",
                            image
                        )
                    )
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
        }
        // With no app able to capture images, launch throws, and the user sees an error message in
        // place of a crash.
        try {
            activityLauncher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            viewModel.showError(getString(R.string.no_camera_app_found))
        }
    }

    private fun launchCameraPermissionRequest() =
        cameraPermissionLauncher.launch(arrayOf(Manifest.permission.CAMERA))

    private fun launchStoragePermissionRequest() =
        storagePermissionLauncher.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))

    private fun handleImageResult(result: ActivityResult) {
        // Cancelled or failed results are ignored and the sheet stays open.
        if (result.resultCode == Activity.RESULT_OK) {
            // A picker result usually carries its own content URI in data, which is used as is. A
            // camera result with no data falls back to the media_temp file it just wrote.
            val originalImageUri =
                result.data?.data ?: Uri.fromFile(File(requireContext().filesDir, "media_temp"))
            // An empty "media" file is created as the destination for the cropped image.
            // createNewFile leaves an existing file in place.
            val croppedImageUri = File(requireContext().filesDir, "media").apply { createNewFile() }
                .let { image ->
                    Uri.fromFile(image)
                }
            findNavController().navigate(
                BottomSheetProfileAvatarDirections.actionToProfileImage(
                    NavModelProfileImage(
                        originalImageUri,
                        croppedImageUri,
                        "profile"
                    )
                )
            )
        }
    }
}

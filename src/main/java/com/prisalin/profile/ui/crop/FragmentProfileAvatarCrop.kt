/*
 * Lets the user choose a circular region of the image passed in the navigation arguments and
 * uploads it as the profile picture. When the view is created, the crop view is configured and
 * loads navArgs.domain.uri. If loading fails, the screen navigates up. Tapping crop runs a chain
 * of library callbacks: crop to 250x250, save as JPEG to navArgs.domain.fileUri, read that file's
 * bytes and hand them to the view model. Cancel leaves navigation to the view model.
 */
package com.prisalin.profile.ui.crop

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.navArgs
import com.isseiaoki.simplecropview.CropImageView
import com.isseiaoki.simplecropview.callback.CropCallback
import com.isseiaoki.simplecropview.callback.LoadCallback
import com.isseiaoki.simplecropview.callback.SaveCallback
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.mini_domain.model.user.RequestImageProfileUpdateDomain
import com.prisalin.profile.R
import com.prisalin.profile.databinding.FragmentProfileAvatarCropBinding
import navargs.ProfileAvatarCropArgs
import com.prisalin.common.utils.viewBinding
import java.io.File
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentProfileAvatarCrop : FragmentBase(R.layout.fragment_profile_avatar_crop) {
    private val navArgs: ProfileAvatarCropArgs by navArgs()
    private val binding: FragmentProfileAvatarCropBinding by viewBinding(FragmentProfileAvatarCropBinding::bind)
    override val viewModel: ViewModelProfileAvatarCrop by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.cropImageView) {
            setInitialFrameScale(0.5f)
            setCropMode(CropImageView.CropMode.CIRCLE)
            setOverlayColor(ContextCompat.getColor(requireContext(), R.color.avatar_crop_overlay))
            setGuideShowMode(CropImageView.ShowMode.NOT_SHOW)
            setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS)
            setFrameStrokeWeightInDp(0)
            // A zero stroke and colour 0, which is fully transparent ARGB, hide the frame line, so
            // only the overlay and the handles mark the circle.
            setFrameColor(0)
            // The save path sets quality 80 just before saving, so this 90 does not reach the
            // uploaded file.
            setCompressQuality(90)
            load(navArgs.domain.uri).initialFrameScale(0.5f).execute(object : LoadCallback {
                override fun onSuccess() {
                }

                override fun onError(e: Throwable?) {
                    e?.printStackTrace()
                    findNavController().navigateUp()
                }
            })
        }
        binding.buttonCrop.setOnClickListener(::onCropClick)
        binding.buttonCancel.setOnClickListener(::onCancelClick)
    }

    private fun onCancelClick(view: View) {
        viewModel.navigateBack()
    }

    private fun onCropClick(view: View) {
        // The crop reads the original source uri again rather than the loaded bitmap. If crop
        // returns null, the safe calls skip the whole chain silently.
        binding.cropImageView.crop(navArgs.domain.uri)?.outputWidth(250)?.outputHeight(250)?.execute(object : CropCallback {
            override fun onSuccess(cropped: Bitmap?) {
                // The callback arrives asynchronously, so the fragment may be gone by then;
                // returning here keeps binding from being touched after the view is destroyed.
                if (isFragmentAlive.not())
                    return
                binding.cropImageView.setCompressFormat(Bitmap.CompressFormat.JPEG)
                binding.cropImageView.setCompressQuality(80)
                // The result is written to navArgs.domain.fileUri, and SaveCallback reports the
                // uri it actually wrote.
                binding.cropImageView.save(cropped)?.execute(navArgs.domain.fileUri, object : SaveCallback {
                    override fun onSuccess(uri: Uri?) {
                        // If the returned uri is null or has no path, the request is built with
                        // null instead of image bytes.
                        viewModel.updateImageProfile(
                            RequestImageProfileUpdateDomain(
                                uri?.path?.let { File(it).readBytes() }
                            )
                        )
                    }

                    // Save and crop failures are only printed, and the user stays on this screen.
                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                    }
                })
            }

            override fun onError(e: Throwable?) {
                e?.printStackTrace()
            }

        })
    }

    companion object
}

/*
 * Crops an image to a circle and saves it as a 250 by 250 JPEG, reporting the outcome to a shared
 * session store under a tag taken from the arguments. onCreate reads the source URI, output URI
 * and tag and leaves the screen if either URI is missing. onViewCreated then configures the
 * cropper, loads the source, and wires the submit and cancel buttons. Submit runs a crop and then
 * a save to the output URI. On success the saved File is reported and the fragment pops back. Load
 * errors, save errors and cancel report "error" and pop back, while crop errors are only printed.
 */
package com.prisalin.profile

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.isseiaoki.simplecropview.CropImageView
import store.SessionStore
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import kotlinx.android.synthetic.main.fragment_image_cropper.*
import org.koin.android.ext.android.inject

import java.io.File

class FragmentCropper : FragmentBase() {

    /**
     * Receives every result of this screen, keyed by tag.
     */
    private val resultHandler: SessionStore by inject()

    private val viewModel: CropperViewModel by inject()

    override fun createViewModel(): ViewModelBase = viewModel

    private var sourceUri: Uri? = null
    private var outputUri: Uri? = null
    /**
     * The default "cancel" is replaced in onCreate by the argument, or by an empty string when the
     * argument is absent.
     */
    private var tag: String = "cancel"

    interface FragmentCropperListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val listenerCropperResult = parentFragment as? FragmentCropperListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sourceUri = arguments?.getParcelable("uri")
        outputUri = arguments?.getParcelable("fileUri")
        tag = arguments?.getString("tag") ?: ""
        // Both URIs are required, since one is loaded and cropped and the other receives the saved
        // file.
        if (sourceUri == null || outputUri == null)
            findNavController().popBackStack()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_image_cropper, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cropImageView_crop_view.run {
            // The crop frame starts at half the image size and is drawn as a circle with
            // always-visible handles and no border or guides.
            setInitialFrameScale(0.5f)
            setCropMode(CropImageView.CropMode.CIRCLE)
            setOverlayColor(ContextCompat.getColor(context!!, R.color.black_80))
            setGuideShowMode(CropImageView.ShowMode.NOT_SHOW)
            setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS)
            setFrameStrokeWeightInDp(0)
            setFrameColor(Color.TRANSPARENT)
            setCompressQuality(90)
        }
        cropImageView_crop_view
            .load(sourceUri)
            .run {
                initialFrameScale(0.5f)
                // The load may finish after the fragment has detached, so navigation happens only
                // while it is still added.
                execute(object : com.isseiaoki.simplecropview.callback.LoadCallback {
                    override fun onError(t: Throwable?) {
                        t?.printStackTrace()
                        resultHandler.onResult(tag, "error")
                        if (isAdded) findNavController().popBackStack()
                    }

                    override fun onSuccess() {
                    }

                })
            }
        imageButton_crop_submit
            .setOnClickListener {
                cropImageView_crop_view
                    .crop(sourceUri)
                    .run {
                        // The cropped bitmap is scaled to 250 by 250 pixels before saving.
                        outputWidth(250)
                        outputHeight(250)
                        execute(object : com.isseiaoki.simplecropview.callback.CropCallback {
                            override fun onError(t: Throwable?) {
                                t?.printStackTrace()
                            }

                            override fun onSuccess(cropped: Bitmap?) {
                                // If the fragment detached while cropping, nothing is saved or
                                // reported.
                                if (!isAdded) return
                                cropImageView_crop_view
                                    .apply {
                                        // Format and quality are set just before saving, so the
                                        // quality of 90 set during setup is replaced by 80.
                                        setCompressFormat(Bitmap.CompressFormat.JPEG)
                                        setCompressQuality(80)
                                    }
                                    .save(cropped)
                                    .execute(outputUri, object : com.isseiaoki.simplecropview.callback.SaveCallback {
                                        override fun onError(t: Throwable?) {
                                            t?.printStackTrace()
                                            resultHandler.onResult(tag, "error")
                                            if (isAdded) findNavController().popBackStack()
                                        }

                                        override fun onSuccess(uri: Uri?) {
                                            // The reported value is a File built from the saved
                                            // URI's path, unlike the "error" string used for
                                            // failures.
                                            resultHandler.onResult(tag, File(uri?.path))
                                            findNavController().popBackStack()
                                        }

                                    })
                            }

                        })
                    }
            }
        imageButton_crop_cancel
            .setOnClickListener {
                // Cancel reports the same "error" value as the failure paths, so the receiver
                // cannot tell the two apart.
                resultHandler.onResult(tag, "error")
                findNavController().popBackStack()
            }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Lets the user crop an image to a circle, then reports the outcome through CropResultPublisher
 * and navigates back. onCreate reads the source URI, the output URI and a tag from the arguments.
 * onViewCreated configures the CropImageView, starts a chain that ends in a LoadCallback, and
 * wires up the crop and cancel buttons. A successful save publishes a CropResult with the argument
 * tag and the saved file. A load failure, a save failure or cancel publishes TAG_CANCEL with the
 * source file. A crop error only prints the stack trace, so the screen stays open.
 */
package com.prisalin.app.android.ui.setting.terms

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.isseiaoki.simplecropview.CropImageView
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import cropcallback.CropCallback
import cropcallback.LoadCallback
import cropcallback.SaveCallback
import cropresult.CropResult
import cropresult.CropResultPublisher
import org.koin.android.ext.android.inject
import java.io.File

class FragmentCropper : FragmentBase()
{
	private val resultPublisherLazy: Lazy<CropResultPublisher> = inject()
	private var sourceUri: Uri? = null
	private var outputUri: Uri? = null
	/**
	 * Starts as "cancel", but onCreate always overwrites it, using "" when the argument is absent.
	 */
	private var tag = "cancel"

	private var host: CropHost? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
	{
		return inflater.inflate(R.layout.fragment_image_cropper, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)
		requireView().findViewById<CropImageView>(R.id.cropImageView).apply {
			setInitialFrameScale(0.5f)
			setCropMode(CropImageView.CropMode.CIRCLE)

			setOverlayColor(ContextCompat.getColor(context, R.color.black_80))
			setGuideShowMode(CropImageView.ShowMode.NOT_SHOW)
			setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS)
			setFrameStrokeWeightInDp(0)
			setFrameColor(Color.TRANSPARENT)
			// Quality 90 applies until a crop succeeds; the success path then switches to JPEG at
			// quality 80 before saving.
			setCompressQuality(90)
		}

		// If the load fails, the listener publishes a cancel result that points at the source file
		// and leaves the screen.
		requireView().findViewById<CropImageView>(R.id.cropImageView).f0(sourceUri).b(0.5f).a(object : LoadCallback
		{
			override fun onSuccess()
			{
			}

			override fun onError(e: Throwable?)
			{
				e?.printStackTrace()
				resultPublisherLazy.value.publish(CropResult(TAG_CANCEL, File(sourceUri?.path)))
				findNavController().navigateUp()
			}
		})

		requireView().findViewById<ImageButton>(R.id.buttonCrop).setOnClickListener { v ->
			requireView().findViewById<CropImageView>(R.id.cropImageView)
				.B(sourceUri)
				.c(250)
				.d(250)
				.b(object : CropCallback
				{
					override fun onSuccess(cropped: Bitmap)
					{
						// The callback may arrive after the fragment has been detached, and
						// requireView would then throw, so it returns early.
						if (!isAdded)
							return

						val imageView = requireView().findViewById<CropImageView>(R.id.cropImageView).apply {
							setCompressFormat(Bitmap.CompressFormat.JPEG)
							setCompressQuality(80)
						}

						imageView.t0(cropped).b(outputUri, object : SaveCallback
						{
							override fun onSuccess(uri: Uri?)
							{
								resultPublisherLazy.value.publish(CropResult(tag, File(uri?.path)))
								// The result is published even when the fragment is detached; only
								// the navigation needs it to be attached.
								if (isAdded)
									findNavController().navigateUp()
							}

							override fun onError(e: Throwable?)
							{
								e?.printStackTrace()
								resultPublisherLazy.value.publish(CropResult(TAG_CANCEL, File(sourceUri?.path)))
								if (isAdded)
									findNavController().navigateUp()
							}
						}
						)
					}

					override fun onError(e: Throwable?)
					{
						e?.printStackTrace()
					}
				})
		}
		requireView().findViewById<ImageButton>(R.id.buttonCancel).setOnClickListener {
			resultPublisherLazy.value.publish(CropResult(TAG_CANCEL, File(sourceUri?.path)))
			findNavController().navigateUp()
		}
	}

	override fun onAttach(context: Context)
	{
		super.onAttach(context)
		host = parentFragment as? CropHost
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		sourceUri = arguments?.getParcelable("uri")
		outputUri = arguments?.getParcelable("fileUri")
		// A missing "tag" argument becomes an empty string, so a successful result then carries ""
		// rather than "cancel".
		tag = arguments?.getString("tag") ?: ""
		// Without both URIs there is nothing to crop or save to, so the screen leaves right away.
		if (sourceUri == null || outputUri == null)
			findNavController().navigateUp()
	}

	override fun onDestroyView()
	{
		super.onDestroyView()
	}

	interface CropHost

	companion object Factory
	{
		// Used for every outcome other than a successful save; it has the same text as the initial
		// value of tag.
		private const val TAG_CANCEL = "cancel"
	}
}

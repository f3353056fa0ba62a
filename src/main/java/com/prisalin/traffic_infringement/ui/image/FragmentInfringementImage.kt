/*
 * Shows an infringement image that the view model fetches as a Base64 string, decoding it to bytes
 * and handing them to Glide. onCreate sends the request once, built from the tracking code and
 * violation id in the navigation arguments. onViewCreated then sets up the toolbar and three
 * collectors for image content, the loading flag and error messages. Errors, including decode
 * failures, open the empty view, whose retry button hides it and sends the same request again.
 */
package com.prisalin.traffic_infringement.ui.image

import android.os.Bundle
import android.util.Base64
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.view.empty.retry.bindImage
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.extension.show
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.trafficInfringement.RequestInfringementImage
import com.prisalin.traffic_infringement.R
import com.prisalin.traffic_infringement.databinding.FragmentInfringementImageBinding
import kotlinx.coroutines.launch
import com.prisalin.traffic_infringement.ui.image.FragmentInfringementImageArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.common.utils.viewBinding

class FragmentInfringementImage :
    FragmentBase(R.layout.fragment_infringement_image) {

    /**
     * Read lazily, so the arguments are first touched when onCreate calls loadInfringementImage.
     */
    private val navArgs by navArgs<FragmentInfringementImageArgs>()
    private val binding by viewBinding(FragmentInfringementImageBinding::bind)
    private val viewModel by viewModel<ViewModelInfringementImage>()
    /**
     * Gives the base fragment the same view model instance that this fragment observes.
     */
    override fun getBaseViewModel() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initObservers()
    }

    private fun onImageContent(content: String?) {
        // Null content is skipped, so the image view keeps whatever it last showed.
        content?.let { showImage(it) }
    }

    private fun setLoading(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun initObservers() {
        lifecycleScope.launch {
            // Collection stops when the lifecycle falls below STARTED and restarts on return, so
            // the views are not updated while the fragment is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.imageContent.collect { imgContent ->
                    onImageContent(content = imgContent)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.isLoading.collect { isLoading ->
                    setLoading(show = isLoading)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null message means no error, so only non-null messages show the empty view.
                viewModel.errorMessage.collect { message ->
                    message?.let { showEmptyView(message = it) }
                }
            }
        }
    }

    private fun initViews() {
        setupToolbar(
            toolbar = binding.toolbarContainer.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.infringement_image_title),
            navigationIcon = R.drawable.ic_toolbar_start,
            onNavigationClick = {
                viewModel.navigateBack()
            }
        )
    }

    private fun showEmptyView(
        message: String? = null,
        labelId: Int = R.string.empty_view_default_message,
        buttonLabelId: Int = R.string.retry
    ) {
        binding.viewEmpty.show()
        bindImage(
            binding.viewEmpty,
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.img_empty_view
            )
        )
        // An empty message from the view model counts as missing, so the labelId text is shown
        // instead.
        val labelMessage = if (message.isNullOrEmpty()) getString(labelId) else message
        binding.viewEmpty.showRetryWithDescription(
            labelMessage,
            getString(buttonLabelId),
            binding.viewEmpty.context.getString(R.string.empty_view_description)
        ) {
            // With the default buttonLabelId the button retries; any other label makes it navigate
            // back.
            if (buttonLabelId == R.string.retry) {
                binding.viewEmpty.hide()
                loadInfringementImage()
            } else {
                viewModel.navigateBack()
            }
        }
    }

    private fun showImage(imageString: String) {
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, and the catch
            // below handles it.
            val decodedString: ByteArray = Base64.decode(imageString, Base64.DEFAULT)
            LoadWithGlide.loadBytes(binding.imageview, decodedString)
        } catch (e: Exception) {
            // Covers both decode and Glide loading exceptions, sending either one to the empty
            // view with a decode error message.
            showEmptyView(message = getString(R.string.image_decode_error))
        }
    }

    private fun loadInfringementImage() {
        navArgs.infringementImage.let { model ->
            viewModel.getInfringementImage(
                RequestInfringementImage(
                    trackingCode = model.trackingCode,
                    violationId = model.violationId
                )
            )
        }
    }

    /**
     * Requesting here rather than in onViewCreated stops a new request each time the view is
     * recreated while the fragment instance survives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadInfringementImage()
    }
}

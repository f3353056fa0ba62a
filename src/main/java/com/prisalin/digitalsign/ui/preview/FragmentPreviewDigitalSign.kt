/*
 * Shows a document for digital signing and lets the user sign it. The details come from the view
 * model's flows and fill the info and sign-action sections. Once the file URL arrives, it is
 * loaded into a WebView that has a JavaScript bridge. The fragment is the PreviewDigitalSignHost
 * handed to that bridge, so page callbacks request a token, whose event then injects content into
 * the page, or navigate back. Signing runs the PKI SDK locally on the document content and passes
 * the signature to the view model. The result updates the sign section and is reported as a
 * fragment result.
 */
package com.prisalin.digitalsign.ui.preview

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.prisalin.digitalsign.ui.preview.FragmentPreviewDigitalSignArgs
import com.prisalin.app.android.view.empty.retry.bindImageVisibility
import com.prisalin.app.android.view.empty.retry.bindRetryButtonVisibility
import com.prisalin.app.android.view.empty.retry.bindTitleVisibility
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.digitalsign.R
import com.prisalin.digitalsign.databinding.FragmentPreviewDigitalSignBinding
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.digitalSign.ResponseDetailDocumentDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseSignDocumentDigitalSignDomain
import com.prisalin.common.utils.Event
import utils.DefaultObserver
import common.PreviewDigitalSignHost
import common.WebBridgeHelper
import com.prisalin.common.utils.viewBinding
import com.prisalin.app.android.ui.topUp.dpToPx
import koleton.api.hideSkeleton
import koleton.api.loadSkeleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import pki.PkiSdk

class FragmentPreviewDigitalSign :
    FragmentBase(R.layout.fragment_preview_digital_sign),
    PreviewDigitalSignHost {

    /**
     * Supplies terminalId, id, title, avatarUrl and isShowContent. It is read lazily, so the first
     * access needs the fragment's arguments to be set.
     */
    private val navArgs by navArgs<FragmentPreviewDigitalSignArgs>()
    private val binding: FragmentPreviewDigitalSignBinding by viewBinding(
        FragmentPreviewDigitalSignBinding::bind
    )

    /**
     * Koin builds the view model with terminalId and id from the nav arguments. The delegate is
     * lazy, so the arguments are only read on first use.
     */
    private val viewModel: ViewModelPreviewDigitalSign by viewModel(
        parameters = { parametersOf(navArgs.terminalId, navArgs.id) }
    )

    override fun getViewModel(): ViewModelBase = viewModel

    /**
     * The PKI SDK is resolved from Koin under the "pki_sdk" qualifier and built with the terminal
     * id. It is only created on the first signDocument call.
     */
    private val gss: PkiSdk by inject(
        qualifier = named("pki_sdk"),
        parameters = { parametersOf(navArgs.terminalId) }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before the collectors start, so the initial section visibility and
        // click listeners exist before any flow emission reaches them.
        setupViews()
        initObservers()
    }

    override fun onPageReady() {
        // The token is delivered later through tokenEvent, where loadDocument pushes it into the
        // WebView.
        viewModel.getToken()
    }

    override fun onPageClosed() {
        viewModel.navigateBack()
    }

    private fun initObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // While the page loads, the skeleton is shown and signing is blocked.
                viewModel.loadingState.collect { isLoading ->
                    showSkeleton(isLoading)
                    binding.sectionSignAction.btnSign.isEnabled = !isLoading
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.signButtonLoadingState.collect { isSigning ->
                    binding.sectionSignAction.btnSign.setLoading(isSigning)
                    // the page loading state keeps the button disabled on its own
                    if (!viewModel.loadingState.first()) {
                        binding.sectionSignAction.btnSign.isEnabled = !isSigning
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.detailDocument.collect { resource ->
                    if (resource.status == Resource.Status.ERROR) {
                        binding.sectionSignAction.btnSign.isEnabled = false
                        onErrorPreviewPdf {
                            viewModel.getDetailDocument(navArgs.terminalId, navArgs.id)
                        }
                    }
                    if (resource.status == Resource.Status.SUCCESS) {
                        // A safe cast: if the data is not a detail object, nothing is filled in.
                        val result = resource.data as? ResponseDetailDocumentDigitalSignDomain
                        result?.let {
                            with(binding.sectionInfoDocuments) {
                                val item = it.owner
                                LoadWithGlide.loadImage(ivUserAvatar, item.ownerImageId)
                                tvUserName.text = item.fullName
                                tvCreateDate.text = it.creationDate
                                tvFileName.text = it.fileName
                                // joinToString uses its default ", " separator, so signers named A
                                // and B show as "A, B".
                                tvEmails.text = it.signers.joinToString { it.fullName }
                                tvDescription.text = it.description
                                // expands or collapses the details and flips the arrow
                                header.setOnClickListener {
                                    group.visibility =
                                        if (group.visibility == View.GONE) View.VISIBLE else View.GONE
                                    header.setImageResource(
                                        if (group.visibility == View.GONE) R.drawable.ic_arrow_down
                                        else R.drawable.ic_arrow_up
                                    )
                                }
                            }
                            with(binding.sectionSignAction) {
                                tvNationalCodeSigner.text = it.user.fullName
                                tvSignDate.text = it.signDate
                            }
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.detailDocumentEvents.collect { resource ->
                    if (resource.status == Resource.Status.SUCCESS) {
                        val result = resource.data as? ResponseDetailDocumentDigitalSignDomain
                        result?.fileUrl?.let {
                            // Page loading is cleared only when a file URL is present; a success
                            // without a URL leaves detailLoading unchanged.
                            viewModel.detailLoading.value = false

                            // load pdf url
                            binding.webView.addJavascriptInterface(
                                WebBridgeHelper(this@FragmentPreviewDigitalSign),
                                "DigipayJsInterface"
                            )

                            // JavaScript must be on for the bridge. Pinch zoom works, but the
                            // on-screen zoom buttons are hidden.
                            binding.webView.settings.javaScriptEnabled = true
                            binding.webView.settings.domStorageEnabled = true
                            binding.webView.settings.setSupportZoom(true)
                            binding.webView.settings.builtInZoomControls = true
                            binding.webView.settings.displayZoomControls = false
                            binding.webView.loadUrl(it)
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.signDocumentState.collect { resource ->
                    if (resource.status == Resource.Status.ERROR) {
                        // Only errors are handled here; clearing signLoading ends the sign
                        // request's loading state.
                        viewModel.signLoading.value = false
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.signResultFlow.collect { resource ->
                    if (resource.status == Resource.Status.SUCCESS) {
                        with(binding.sectionSignAction) {
                            val result = resource.data as? ResponseSignDocumentDigitalSignDomain
                            // A null result leaves the date text empty. The action block is
                            // swapped for the status block, as setupViews does when isShowContent
                            // is true.
                            tvSignDate.text = result?.signDate
                            lnActionSign.visibility = View.GONE
                            lnStatusSign.visibility = View.VISIBLE
                        }
                        // Tells the fragment listening under "FRAGMENT_MAIN_DIGITAL_SIGN" that
                        // signing succeeded.
                        setFragmentResult(
                            "FRAGMENT_MAIN_DIGITAL_SIGN",
                            bundleOf("isSignSuccess" to true)
                        )
                    }
                }
            }
        }

        // LiveData event from onPageReady's token request; loadDocument acts only when getContent
        // returns a value.
        viewModel.tokenEvent.observe(viewLifecycleOwner) { event ->
            loadDocument(event)
        }
        // DefaultObserver keeps refreshToken observed for the view's lifetime.
        viewModel.refreshToken.observe(viewLifecycleOwner, DefaultObserver())
    }

    private fun loadDocument(event: Event<String>) {
        // A null content from the event means nothing is loaded.
        event.getContent()?.let {
            val webView = binding.webView
            WebBridgeHelper.loadContent(webView, it)
        }
    }

    /**
     * Replaces the WebView with an error view showing an image, a title and a retry button. Retry
     * restores the WebView before running onRetry.
     */
    private fun onErrorPreviewPdf(onRetry: () -> Unit) {
        binding.webView.visibility = View.GONE
        binding.errorView.visibility = View.VISIBLE
            binding.errorView.setImage(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)
            )
        bindTitleVisibility(binding.errorView, true)
        bindImageVisibility(binding.errorView, true)
        bindRetryButtonVisibility(binding.errorView, true)
        binding.errorView.setOnRetryListener {
            binding.webView.visibility = View.VISIBLE
            binding.errorView.visibility = View.GONE
            onRetry()
        }
    }

    private fun setupViews() {
        setupToolbar(
            binding.toolbar.findViewById<Toolbar>(R.id.toolbar),
            title = navArgs.title,
            navigationIcon = R.drawable.ic_back
        )
        // isShowContent true shows the status block and hides the sign action. For example,
        // opening an already-signed document shows its sign date instead of the sign button.
        binding.sectionSignAction.lnActionSign.visibility = if (navArgs.isShowContent) View.GONE else View.VISIBLE
        binding.sectionSignAction.lnStatusSign.visibility = if (navArgs.isShowContent) View.VISIBLE else View.GONE
        LoadWithGlide.loadImage(binding.sectionSignAction.ivUser, navArgs.avatarUrl)
        binding.sectionSignAction.btnSign.setOnClickListener {
            signDocument()
        }
        binding.sectionSignAction.btnGotoDesk.setOnClickListener {
            viewModel.navigateBack()
        }
    }

    /**
     * A true value shows the shimmering skeleton with 12 dp corners; false hides it and removes it
     * from the layout.
     */
    private fun showSkeleton(isVisualLoader: Boolean) {
        if (isVisualLoader) {
            binding.viewSkeleton.root.visibility = View.VISIBLE
            binding.viewSkeleton.root.loadSkeleton {
                color(R.color.skeleton)
                cornerRadius(dpToPx(12))
                shimmer(true)
            }
        } else {
            binding.viewSkeleton.root.hideSkeleton()
            binding.viewSkeleton.root.visibility = View.GONE
        }
    }

    /**
     * Reads the current detail value. If it is not a detail object, for example during loading or
     * after an error, nothing happens.
     */
    private fun signDocument() {
        (viewModel.detailDocument.value.data as? ResponseDetailDocumentDigitalSignDomain)?.let {
            // The SDK signs the document content with the hash algorithm the server gave for this
            // document.
            val signContent = gss.sign(
                requireContext(),
                it.content,
                it.hashAlgorithm
            )
            // A null signature sends no request, so the button state stays as it is.
            signContent?.let {
                viewModel.signDocument(it)
            }
        }
    }
}

/*
 * Shows a terms page in a WebView under an animated loading bar, and lets the user accept the
 * terms or cancel the payment. A URL emitted by the view model reaches loadWebView, which sets up
 * the page and its two clients. When the page reports full progress, the bar animates from 51 to
 * 100. A load error shows a retry button, and pressing it restarts the 0 to 50 animation and calls
 * the view model's retry. Both the cancel button and the back button report a CANCELED failure
 * with the ticket and nonce, then finish the host activity.
 */
package com.prisalin.sdkv2.feature.tac

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import base.BaseFragment
import base.BaseViewModel
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.android.SdkException
import com.prisalin.sdkv2.android.failureResult
import com.prisalin.sdkv2.databinding.Sdkv2FragmentTacDigipayBinding
import com.prisalin.common.utils.viewBinding
import di.SdkInjector
import com.prisalin.common.extension.hide
import com.prisalin.common.extension.show
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import scope.launchInViewLifecycle

class TACFragment : BaseFragment(R.layout.sdkv2_fragment_tac_digipay) {

    private val binding by viewBinding(Sdkv2FragmentTacDigipayBinding::bind)
    /**
     * Taken from the injector when the fragment instance is built; provideViewModel passes this
     * same instance to the base class.
     */
    private val viewModel = SdkInjector.tacComponent().viewModel()

    override fun onDestroyView() {
        super.onDestroyView()

        // Clean up any running animations
        binding?.layoutLoading?.apply {
            textVersion.clearAnimation()
            imageLogo.clearAnimation()
            progressBar.clearAnimation()
        }
    }

    /**
     * Each flow gets its own coroutine because collect suspends while its flow stays active, so a
     * second collect in the same coroutine would not start until the first one ended.
     */
    override fun observeState() {
        // Start collecting view model flows
        launchInViewLifecycle {
            viewModel.url.collect { loadWebView(it) }
        }
        launchInViewLifecycle {
            // Collected with no action, so emitted values are drained here but not handled by this
            // fragment.
            viewModel.events.collect()
        }
        launchInViewLifecycle {
            viewModel.result.collect()
        }
        launchInViewLifecycle {
            viewModel.navigation.collect()
        }
    }

    override fun provideViewModel(): BaseViewModel = viewModel

    override fun bindViews() {

        // Fills the first half of the bar while the page loads; the second half, 51 to 100, runs
        // only once the page reports 100 percent, so the bar never moves backwards.
        launchInViewLifecycle { animateProgress(0, 50) }

        // Setup buttons
        binding?.buttonAccept?.setOnClickListener { viewModel.acceptTerms() }
        // Reports the cancel with an empty message, then closes the whole host activity rather
        // than only this fragment.
        binding?.buttonCancel?.setOnClickListener {
            failureResult(
                viewModel.getTicket(),
                SdkException.CANCELED,
                "",
                viewModel.getNonce()
            )
            requireActivity().finish()
        }
        // Puts the loading view back into its initial state before asking the view model to retry.
        binding?.layoutLoading?.buttonRetry?.setOnClickListener {
            binding?.layoutLoading?.progressBar?.show()
            binding?.layoutLoading?.buttonRetry?.hide()
            launchInViewLifecycle { animateProgress(0, 50) }
            viewModel.retry()
        }
        binding?.layoutLoading?.textVersion?.text = "V 2.0.4"

        // Start collecting state
        launchInViewLifecycle {
            viewModel.state.collect()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Back press cancels the payment and closes the host activity
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                failureResult(
                    viewModel.getTicket(),
                    SdkException.CANCELED,
                    "",
                    viewModel.getNonce() ?: ""
                )
                requireActivity().finish()
            }
        })
    }

    // Configures the web view and loads the terms page
    private fun loadWebView(url: String) {
        // If the view is gone, the binding is null and every step below is skipped.
        val webView = binding?.webView
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.databaseEnabled = true
        webView?.loadUrl(url)
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // If the page reports 100 more than once, the second half of the animation runs
                // again each time.
                if (newProgress == 100) {
                    onPageLoaded()
                }
            }
        }
        // This overload of onReceivedError is also called for failed subresources, not only the
        // main page, so any failed resource shows the retry button.
        webView?.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                showRetry()
            }
        }
    }

    // Completes the progress once the page has loaded
    private fun onPageLoaded() {
        launchInViewLifecycle { animateProgress(51, 100) }
    }

    private fun showRetry() {
        launchInViewLifecycle {
            binding?.layoutLoading?.buttonRetry?.show()
        }
    }

    private suspend fun animateProgress(from: Int, to: Int) {
        // The range is inclusive: 0..50 makes 51 updates about 10 ms apart, roughly half a second,
        // and 51..100 carries on without repeating 50.
        for (progress in from..to) {
            binding?.layoutLoading?.progressBar?.progress = progress
            delay(10)
        }
    }
}

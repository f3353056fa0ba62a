/*
 * Shows a terms page in a web view with an accept button, and hands the accept tap to
 * ViewModelTacAccept. onViewCreated sets up the toolbar, then the web view, then the button, and
 * only then starts observing. The view model's accepted flow is collected while the fragment is at
 * least STARTED, and its value drives the button's loading and enabled state.
 */
package com.prisalin.splash.ui.tacaccept

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.splash.databinding.FragmentTacAcceptBinding
import utils.DeviceInfoHelper
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import splash.R
import com.prisalin.common.utils.viewBinding

class FragmentTacAccept : FragmentBase(R.layout.fragment_tac_accept) {

    /**
     * Supplies the page URL that setupWebView loads.
     */
    private val navArgs: FragmentTacAcceptArgs by navArgs()
    private val viewModel by viewModel<ViewModelTacAccept>()
    private val binding by viewBinding(FragmentTacAcceptBinding::bind)


    // Opens every link inside the same web view instead of an external browser.
    class InPageWebViewClient : WebViewClient() {
        // Returning true keeps the default handling from running, because the URL has already been
        // loaded into this same view. A null URL loads nothing but still returns true, so that
        // navigation is dropped.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            url?.let {
                view?.loadUrl(it)
            }
            return true
        }
    }

    /**
     * Loads the argument URL, then installs the in-page client so later link taps stay inside this
     * view.
     */
    private fun setupWebView() = binding.webView.apply {
        loadUrl(navArgs.url)
        webViewClient = InPageWebViewClient()
    }

    /**
     * A true value shows the button's loading state and disables it, so repeated taps cannot start
     * another request while one is in progress.
     */
    private fun setLoading(loading: Boolean) {
        binding.acceptButton.apply {
            setLoading(loading)
            isEnabled = !loading
        }
    }

    /**
     * Device details are read through requireContext, which throws if the fragment is not
     * attached.
     */
    private fun onAcceptClicked() =
        viewModel.acceptTac(DeviceInfoHelper.getDevice(requireContext()))


    private fun setupButton() = binding.acceptButton.apply {
        isEnabled = true
        setBackgroundTint(
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.accept_button_tint
            )!!
        )
        // Each tap launches a new acceptTac coroutine; only the disabled state from setLoading
        // prevents overlapping requests.
        setOnClickListener {
            onAcceptClicked()
        }
    }

    private fun initObservers() {
        // The fragment reads accepted as the loading flag: true disables the button and false
        // enables it.
        val accepted = viewModel.accepted
        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return. StateFlow gives the latest
            // value again on restart, so the button state is restored.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                accepted.collect {
                    setLoading(it)
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar = binding.toolbarContainer.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.title_accept_tac),
            navigationIcon = R.drawable.ic_back,
            onNavigationClick = { activity?.finish() },
        )

        setupWebView()
        setupButton()
        initObservers()
    }

    override fun provideViewModel(): ViewModelBase = viewModel

}

/*
 * Shows a payment page in a WebView and hands the results the page reports to a view model.
 * onCreate builds that view model from dependencies that WebViewFactory creates from the
 * navigation arguments, so it exists before onViewCreated starts collecting its state.
 * onViewCreated loads payUrl, exposes a JavaScript bridge holding this fragment as its
 * WebViewCallback, and registers back handling. Strings that arrive through onResponse go to the
 * view model, whose state is dispatched to stateDispatcher.
 */
package com.prisalin.sdkv2.feature.webview

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import base.BaseViewModel
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.databinding.Sdkv2FragmentWebViewDigipayBinding
import com.prisalin.common.utils.viewBinding
import di.WebViewFactory
import extensions.launchOnLifecycle
import kotlinx.coroutines.CoroutineDispatcher
import viewmodel.WebViewViewModel
import webview.AndroidBridge
import webview.PaymentWebViewClient
import webview.WebViewCallback
import webview.WebViewFragmentArgs

class WebViewFragment : BaseFragment(R.layout.sdkv2_fragment_web_view_digipay), WebViewCallback {
    private val binding by viewBinding(Sdkv2FragmentWebViewDigipayBinding::bind)
    /**
     * Assigned in onCreate, so provideViewModel or onResponse called before onCreate would throw.
     */
    private lateinit var viewModel: WebViewViewModel
    private val args by navArgs<WebViewFragmentArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dispatcher: CoroutineDispatcher = WebViewFactory.dispatcher
        val diProvider = WebViewFactory.create(args)
        viewModel = WebViewViewModel(
            diProvider.webViewUseCase,
            diProvider.tracker,
            diProvider.stringProvider
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = args.model.payUrl
        // With no payUrl nothing is loaded, but back handling and state collection are still set
        // up.
        if (url != null) {
            binding?.webView?.apply {
                webViewClient = PaymentWebViewClient()
                settings?.mediaPlaybackRequiresUserGesture = false
                settings?.javaScriptCanOpenWindowsAutomatically = true
                settings?.allowFileAccess = true
                settings?.setGeolocationEnabled(true)
                settings?.javaScriptEnabled = true
                settings?.domStorageEnabled = true
                settings?.databaseEnabled = true
                // The page reaches AndroidBridge under the name "Android", and the bridge gets
                // this fragment as its WebViewCallback.
                addJavascriptInterface(AndroidBridge(this@WebViewFragment), "Android")
                loadUrl(url)
            }
        }

        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back steps through the WebView history first and finishes the activity only
                    // when no page is left to go back to.
                    if (binding?.webView?.canGoBack() == true) {
                        binding?.webView?.goBack()
                    } else {
                        requireActivity().finish()
                    }
                }
            })

        launchOnLifecycle {
            viewModel.state.dispatchTo(stateDispatcher)
        }

    }

    override fun onResponse(response: String) {
        viewModel.processResponse(response)
    }

    override fun provideViewModel(): BaseViewModel {
        return viewModel
    }

}

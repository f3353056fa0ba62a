/*
 * Shows the terms page in a web view and exposes the accept button as the click stream the terms
 * presenter reads. The page address comes from the fragment arguments, and the web view keeps
 * every followed link inside itself. The presenter drives the button's loading state and triggers
 * navigation home. It also asks for the request to send through tacRequest.
 */
package com.prisalin.app.android.ui.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat

import com.jakewharton.rxbinding2.view.RxView

import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.tac.TacRequestDomain
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.design_system.ButtonProgress

import device.DeviceUtils


import io.reactivex.subjects.PublishSubject

import io.reactivex.Observable

import org.koin.android.ext.android.inject

import tacview.ViewTacAccept

class FragmentTacAccpet : FragmentBase(), ViewTacAccept {

    /**
     * Starts as a subject that nothing here emits on. onViewCreated replaces it with the accept
     * button's clicks, each mapped to an empty string.
     */
    override var acceptClicks: Observable<String> = PublishSubject.create()
    private val presenter: PresenterTacAccept by inject()
    private lateinit var url: String
    private var firstLoad: Boolean = true

    companion object

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragmetn_tac_accept, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar = requireView().findViewById(R.id.toolbar_2),
            title = getString(R.string.terms_title),
            iconBackResId = R.drawable.close,
            onClickListener = {
                activity?.finish()
            }
        )
        val button = requireView().findViewById<ButtonProgress>(R.id.button_tac_accept_accept)
        acceptClicks = RxView.clicks(button).map { "" }

        val webView = requireView().findViewById<WebView>(R.id.web_view_tac_accept)
        // url is lateinit, so it must already be assigned from the arguments when this runs, or
        // the read throws.
        webView.loadUrl(url)
        webView.webViewClient = TacWebViewClient()

        button.isEnabled = true
        // The !! throws if the color state list resource resolves to null.
        requireView().findViewById<ButtonProgress>(R.id.button_tac_accept_accept).backgroundTint =
            ContextCompat.getColorStateList(requireContext(), R.color.progress_button_color_states)!!
    }

    override fun showLoading(loading: Boolean) {
        val buttonAccept = requireView().findViewById<ButtonProgress>(R.id.button_tac_accept_accept)
        buttonAccept.isLoading = loading
        // A disabled button fires no clicks, so repeated taps cannot send further accept requests
        // while one is loading.
        buttonAccept.isEnabled = !loading
    }

    override fun navigateToHome() {
        val bundle = Bundle().apply {
            putBoolean("showTransactionList", false)
        }
        navigateWithAction(R.id.action_tac_accpet_to_home, bundle)
    }

    override fun tacRequest(): TacRequestDomain {
        return TacRequestDomain("2.3.7", null, DeviceUtils.getDevice(requireContext()))
    }

    override fun cd(savedInstanceState: Bundle?) {
        super.cd(savedInstanceState)
        lifecycle.a(presenter)

        // Missing arguments or a missing url key leave the page address as an empty string.
        url = arguments?.getString("url") ?: ""
    }

    override fun hd() {
        super.hd()
        lifecycle.c(presenter)
    }

    // Keeps every link inside the terms page web view.
    class TacWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Returning true in both branches means the system never handles the navigation
            // itself. A null view or url just cancels the load, and any other link is reloaded in
            // the same view.
            return if (url == null || view == null) {
                true
            } else {
                view.loadUrl(url)
                true
            }
        }
    }

}

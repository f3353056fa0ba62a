/*
 * Shows a cheque-related page in a WebView, with a toolbar, a progress bar and a confirm button
 * set up from the navigation arguments. PresenterCreditWebView watches this fragment's lifecycle
 * from onCreate to onDestroy and drives the view through the PresenterCheckUpdateView methods:
 * loadUrl, setLoading2 and setButtonEnabled. The URL, the button's visibility and the optional
 * cheque detail all come from args.webViewInfo and args.chequeDetail.
 */
package com.prisalin.app.android.ui.credit.cheque.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.tac.PresenterCheckUpdateView
import com.prisalin.app.android.ui.credit.tac.PresenterCreditWebView
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.design_system.ButtonProgress
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import org.koin.android.ext.android.inject

class FragmentChequeWebView : FragmentBase(), PresenterCheckUpdateView {
    private val args: ChequeWebViewArgs by navArgs()
    private val presenter: PresenterCreditWebView by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is added here and removed in onDestroy, so it receives lifecycle events
        // only while this fragment exists.
        lifecycle.addObserver(presenter)
    }

    private var loading: Boolean = false

    /**
     * A PublishSubject exposed only as Observable<Any>, so users of this type can subscribe but
     * cannot emit through it.
     */
    override val subject: Observable<Any> = PublishSubject.create()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_terms_conditions, container, false)
    }

    /**
     * Turns on JavaScript, loads the argument URL with the given request headers and shows the
     * progress bar, reset to 0 out of 100. The chrome client moves the bar as loading proceeds,
     * and the page client hides it once a page finishes.
     */
    override fun loadUrl(headersMap: MutableMap<String, String>) {
        requireView().findViewById<WebView>(R.id.webView_terms).let {
            it.settings.javaScriptEnabled = true
            it.loadUrl(args.webViewInfo.url, headersMap)
            requireView().findViewById<MaterialProgressBar>(R.id.progressBar_terms).visibility = View.VISIBLE
            requireView().findViewById<MaterialProgressBar>(R.id.progressBar_terms).progress = 0
            requireView().findViewById<MaterialProgressBar>(R.id.progressBar_terms).max = 100
            it.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // The nullable view is used instead of requireView because these callbacks may
                    // come after the fragment's view is gone, when requireView would throw.
                    this@FragmentChequeWebView.view?.findViewById<MaterialProgressBar>(R.id.progressBar_terms)?.progress = newProgress
                }
            }
            it.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    this@FragmentChequeWebView.view?.findViewById<MaterialProgressBar>(R.id.progressBar_terms)?.visibility = View.GONE
                }
            }
        }
    }

    override fun onPageClose() {
    }

    override fun onDestroy() {
        // The observer is removed before super.onDestroy, so the presenter is detached before the
        // destroy event reaches observers.
        lifecycle.removeObserver(presenter)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar_2)
        requireView().findViewById<WebView>(R.id.webView_terms).isVisible = true
        val title = getString(R.string.upload_cheque_title)

        setupToolbar(toolbar, title = title, navigationIcon = R.drawable.ic_close_black_24dp) {
            findNavController().y()
        }

        requireView().findViewById<ButtonProgress>(R.id.btn_confirm_tac).let {
            // The button is shown only when webViewInfo asks for it, and the WebView is visible in
            // either case.
            it.isVisible = args.webViewInfo.isNavigateButtonVisible
            it.setBackgroundTint(ContextCompat.getColorStateList(context!!, R.color.progress_button_color_states)!!)
            it.setText(getString(R.string.got_it_credit_onboarding_label))
            it.setOnClickListener {
                // When a cheque detail was passed, it goes to the cheque detail screen and pops
                // the back stack to the registration steps screen, which stays because inclusive
                // is false. With no detail, it calls y on the nav controller instead.
                args.chequeDetail?.let {
                    // Pops back to the registration steps before showing the cheque detail
                    navigateWithDirections(ChequeWebViewDirections.actionToCreditChequeDetail(it), NavOptions.Builder().apply {
                        setPopUpTo(R.id.fragment_credit_wallet_registration_steps, false)
                    }.build())
                } ?: run {
                    findNavController().y()
                }
            }
        }
    }

    /**
     * Saves the state and shows or hides the confirm button's spinner to match.
     */
    override fun setLoading2(state: Boolean) {
        loading = state
        requireView().findViewById<ButtonProgress>(R.id.btn_confirm_tac).setLoading(state)
    }

    /**
     * Turns the confirm button on or off without changing the loading state.
     */
    override fun setButtonEnabled(state: Boolean) {
        requireView().findViewById<ButtonProgress>(R.id.btn_confirm_tac).isEnabled = state
    }
}

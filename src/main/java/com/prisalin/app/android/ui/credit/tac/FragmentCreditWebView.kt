/*
 * A screen that shows a web page and, optionally, a button for accepting the terms, with all logic
 * held in a presenter injected through Koin. The navigation arguments "url", "title",
 * "showToolbar", "shouldAcceptTac" and "data" configure the page, the toolbar, the button and the
 * next destination. The presenter follows this fragment's lifecycle from onCreate to onDestroy,
 * reads clicks from acceptTac, and calls back setLoading, setAcceptTacEnabled, loadUrl and
 * navigateToSteps. loadUrl loads the page with the headers the presenter supplies and shows
 * progress until the page finishes.
 */
package com.prisalin.app.android.ui.credit.tac

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.jakewharton.rxbinding2.view.RxView
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.navigation.model.credit.Wallet
import creditwebview.CreditWebView
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_terms_conditions.*
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit

class FragmentCreditWebView : FragmentBase(), CreditWebView {
    /**
     * Resolves white from the current context, or returns 0 when the fragment has no context.
     */
    override fun getPrimaryColor(): Int =
        context?.let {
            ContextCompat.getColor(
                it,
                android.R.color.white
            )
        } ?: 0

    private val presenter: PresenterCreditWebView by inject()

    /**
     * Lazy so the button is looked up only on first access, once the view exists; throttleFirst
     * passes a click and drops the rest within one second, so a double tap sends one accept.
     */
    override val acceptTac: Observable<Any> by lazy {
        RxView.clicks(acceptTacButton).throttleFirst(1, TimeUnit.SECONDS)
    }

    private val pageUrl by lazy {
        // A missing argument gives an empty string; the value is also forwarded to the steps
        // screen.
        arguments?.getString("url") ?: ""
    }

    private val pageTitle by lazy {
        arguments?.getString("title") ?: ""
    }

    private val showToolbar by lazy {
        // Bundle.getBoolean returns false for a missing key, so the true default applies only when
        // there are no arguments at all.
        arguments?.getBoolean("showToolbar") ?: true
    }

    private val shouldAcceptTac by lazy {
        arguments?.getBoolean("shouldAcceptTac") ?: true
    }

    private var loading = false
    private var acceptTacEnabled = false
    /**
     * Read from the arguments in onCreate; when it is null, navigateToSteps only navigates up.
     */
    private var wallet: Wallet? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_terms_conditions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageData.visibility = View.VISIBLE
        acceptTacButton.visibility = if (shouldAcceptTac) View.VISIBLE else View.GONE
        acceptTacButton.setBackgroundTint(
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.progress_button_color_states
            )!!
        )
        // Without a toolbar the screen has no close icon, so leaving relies on system back.
        if (showToolbar) {
            toolbar_2.apply {
                setupToolbar(
                    toolbar = this,
                    title = pageTitle,
                    navigationIcon = R.drawable.ic_close_black_24dp,
                    onNavigationClick = { findNavController().navigateUp() }
                )
            }
        } else toolbar_2.visibility = View.GONE
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removed again in onDestroy, so the presenter stops receiving this fragment's lifecycle
        // events.
        lifecycle.addObserver(presenter)
        wallet = arguments?.getParcelable("data")
    }


    /**
     * JavaScript is turned on before the load so the page's scripts run on first render.
     */
    override fun loadUrl(headers: Map<String, String>) {
        pageData.apply {
            settings.javaScriptEnabled = true
            loadUrl(pageUrl, headers)
        }
        progressBar.visibility = View.VISIBLE
        // Progress is reset to 0 out of 100 because WebChromeClient reports progress in the range
        // 0 to 100.
        progressBar.progress = 0
        progressBar.max = 100
        pageData.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Safe call because these callbacks can arrive after the view, and its synthetic
                // properties, are gone.
                progressBar?.setProgress(newProgress)
            }
        }
        pageData.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar?.visibility = View.GONE
            }
        }

    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
        acceptTacButton.also { it.setLoading(this.loading) }
    }

    /**
     * The steps action pops the back stack to the credit wallet screen while keeping that screen,
     * and passes along the wallet and this page's URL and title.
     */
    override fun navigateToSteps() {
        wallet?.let {
            navigateTo(
                id = R.id.action_credit_wallet_tac_to_steps,
                bundle = bundleOf(
                    "data" to it,
                    "tacUrl" to pageUrl,
                    "tacTitle" to pageTitle
                ),
                navOptions = NavOptions.Builder()
                    .setPopUpTo(
                        R.id.fragment_credit_wallet,
                        false
                    ).build()
            )
        } ?: findNavController().navigateUp()
    }

    /**
     * The stored flag and the button are updated together, so isAcceptTacEnabled always matches
     * the last presenter state.
     */
    override fun setAcceptTacEnabled(enabled: Boolean) {
        acceptTacEnabled = enabled
        acceptTacButton.isEnabled = isAcceptTacEnabled()
    }

    fun isAcceptTacEnabled(): Boolean = acceptTacEnabled


    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
    }
}

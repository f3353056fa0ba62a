/*
 * Shows the app's update check screen and forwards its clicks to a Koin-injected presenter, which
 * is bound in onCreate and unbound in onDestroy. The click streams start as placeholder subjects
 * and are replaced in onViewCreated with throttled RxView streams, while updateSubject fires on
 * every resume. The presenter drives the layout through setLatest, showLoading and
 * showConnectionError, each of which sets the visibility of the button, retry, change logs and
 * progress views for one of the screen's modes.
 */
package com.prisalin.app.android.ui.setting.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.jakewharton.rxbinding2.view.RxView
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_check_update.*
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit

class FragmentCheckUpdate : FragmentBase(), CheckUpdateView {
    private val presenter: PresenterCheckUpdate by inject()
    /**
     * Backs isLatest and is written only by setLatest.
     */
    private var latest: Boolean = false
    fun isLatest() = latest
    override fun setLatest(latest: Boolean) {
        this.latest = latest
        fragment_check_update_content_description.setText(
            if (isLatest()) R.string.latest_update_description
            else R.string.download_update_description
        )
        fragment_check_update_change_logs.setText(
            when (isLatest()) {
                true -> R.string.change_logs
                else -> R.string.new_change_logs
            }
        )
        // The update button and the latest-version view are mutually exclusive, and retry and
        // progress are cleared so an earlier loading or error mode does not linger.
        fragment_check_update_button.visibility = if (isLatest()) View.GONE else View.VISIBLE
        fragment_latest_version.visibility = if (isLatest()) View.VISIBLE else View.GONE
        fragment_check_update_retry.visibility = View.GONE
        fragment_check_update_change_logs.visibility = View.VISIBLE
        fragment_check_update_progress.visibility = View.GONE
    }

    override var buttonClicks: Observable<Any> = PublishSubject.create()
    override var changeLogClicks: Observable<Any> = PublishSubject.create()
    override var retryClicks: Observable<Any> = PublishSubject.create()
    /**
     * Emits once per onResume, so returning to the screen sends a fresh signal.
     */
    override val updateSubject: PublishSubject<Unit> = PublishSubject.create()
    override fun onResume() {
        super.onResume()
        updateSubject.onNext(Unit)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar_2.run {
            setupToolbar(
                this,
                titleText = getString(R.string.update),
                navIcon = R.drawable.arrow_back
            ) {
                findNavController().y()
            }
        }
        // The !! throws if the color state list lookup returns null.
        fragment_check_update_button.setBackgroundTint(
            ContextCompat.getColorStateList(requireContext(), R.color.progress_button_color_states)!!
        )
        // throttleFirst passes a click and drops further ones for one second, so clicks at 0 ms,
        // 400 ms and 1200 ms emit only the ones at 0 ms and 1200 ms.
        buttonClicks = RxView.clicks(fragment_check_update_button).throttleFirst(1, TimeUnit.SECONDS)
        changeLogClicks = RxView.clicks(fragment_check_update_change_logs).throttleFirst(1, TimeUnit.SECONDS)
        retryClicks = RxView.clicks(fragment_check_update_retry).throttleFirst(1, TimeUnit.SECONDS)
        // The version text is a fixed literal formatted into the version_template string.
        fragment_check_update_app_version.text =
            String.format(getString(R.string.version_template), "2.1.6 - GP")
        fragment_check_update_button.setLoading(false)
        fragment_check_update_button.isEnabled = true
    }

    override fun navigateToWebView(url: String) {
        // The url travels in the bundle under the key url, which the web view destination has to
        // read by the same key.
        navigateTo(R.id.action_check_update_to_webview, bundleOf("url" to url))
    }

    override fun showLoading(loading: Boolean) {
        // A false value is ignored, so leaving loading mode relies on setLatest or
        // showConnectionError resetting the views.
        if (!loading) return
        fragment_check_update_content_description.setText(R.string.processing_text)
        fragment_check_update_progress.visibility = View.VISIBLE
        fragment_check_update_button.visibility = View.GONE
        fragment_latest_version.visibility = View.GONE
        fragment_check_update_retry.visibility = View.GONE
        fragment_check_update_change_logs.visibility = View.GONE
    }

    override fun showConnectionError(show: Boolean) {
        // Switches to the retry layout, while the latest-version view keeps whatever visibility it
        // had.
        fragment_check_update_content_description.setText(R.string.internet_connection_problem)
        fragment_check_update_button.visibility = View.GONE
        fragment_check_update_retry.visibility = View.VISIBLE
        fragment_check_update_change_logs.visibility = View.GONE
        fragment_check_update_progress.visibility = View.GONE
    }

    override fun openInBrowser(url: String) {
        browserLauncher().open(requireActivity(), url)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_check_update, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenterBinder().bind(presenter)
    }

    override fun onDestroy() {
        // Unbinds before super.onDestroy, mirroring the bind done after super.onCreate.
        presenterBinder().unbind(presenter)
        super.onDestroy()
    }
}

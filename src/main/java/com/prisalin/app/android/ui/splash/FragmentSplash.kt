/*
 * Shows the splash screen, hands its lifecycle to an injected presenter, and implements SplashView
 * through visibility setters, token delivery, deep-link handling and navigation methods. The
 * presenter observes the lifecycle from onCreate until onDestroy. onFirebaseToken stores the token
 * and emits it on tokenSubject, and the retry button emits the stored token again. Each navigation
 * method passes NavOptions that pop fragment_splash inclusively, so Back does not return to the
 * splash screen.
 */
package com.prisalin.app.android.ui.splash

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.appinfo.AppInfo
import com.prisalin.app.android.utils.device.DeviceInfoProvider
import com.prisalin.app.android.ui.main.FragmentBase
import core.base.extensions.resources.color
import core.base.navigation.deeplink.DeepLinkResolver
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_splash.*
import org.koin.android.ext.android.inject

class FragmentSplash : FragmentBase(), SplashView {

    private val presenter: PresenterSplash by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter receives this fragment's lifecycle events from here until the matching
        // removeObserver in onDestroy.
        lifecycle.addObserver(presenter)
    }


    /**
     * Holds the last token passed to onFirebaseToken; a retry tapped before any token arrives
     * emits this initial value.
     */
    private var firebaseToken: String = ""

    /**
     * A PublishSubject does not replay, so a subscriber gets only tokens emitted after it
     * subscribes.
     */
    override val tokenSubject: PublishSubject<String> = PublishSubject.create<String>()
    private val deepLinkResolver: DeepLinkResolver by inject()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Re-emits the stored token so subscribers can run again with the same value.
        splash_retry.setOnClickListener {
            tokenSubject.onNext(firebaseToken)
        }
        button_splash_cancel.setOnClickListener { activity?.finish() }
        // Uses the same hardcoded version label that getAppInfo reports.
        splash_app_version.text = String.format(
            getString(R.string.version_template),
            "2.0.2 - GP"
        )
    }


    override fun getAppInfo(): AppInfo {
        // requireContext throws if the fragment is not attached when this is called.
        return AppInfo(
            "2.0.2 - GP",
            null,
            DeviceInfoProvider.getDeviceInfo(requireContext())
        )
    }

    override fun onFirebaseToken(fireBaseToken: String) {
        firebaseToken = fireBaseToken
        tokenSubject.onNext(fireBaseToken)
    }

    override fun setFestivalTitleVisible(visible: Boolean) {
        festival_splash_title.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setRetryVisible(visible: Boolean) {
        splash_retry.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setProgressVisible(visible: Boolean) {
        festival_detail_progress_bar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setCancelVisible(visible: Boolean) {
        button_splash_cancel.visibility = if (visible) View.VISIBLE else View.GONE
    }


    override fun getStatusBarColor(): Int {
        // Falls back to Color.WHITE when the fragment has no context.
        return context?.let { color(it, android.R.color.white) } ?: Color.WHITE
    }

    override fun handleDeepLink() {
        // Deep links may arrive through the fragment arguments or the launching intent's extras
        val deepLinkResult = deepLinkResolver.resolve(arguments)
        // Arguments and activity extras are resolved independently; either, both or neither may
        // match.
        val extrasResult = deepLinkResolver.resolve(activity?.intent?.extras)
        deepLinkResult?.let {
            it.destination
            // Copies the arguments Bundle into the intent under "deep_link"; if the extras also
            // resolve, the put below overwrites it.
            activity?.intent?.putExtra("deep_link", arguments)
        }
        extrasResult?.let {
            it.destination
            activity?.intent?.putExtra("deep_link", activity?.intent?.extras)
        }
        // Runs whether or not any deep link resolved.
        navigateToNext()
    }

    private fun navigateToNext() {
        navigate(
            SplashNavigation.toNext(),
            NavOptions.Builder().setPopUpTo(R.id.fragment_splash, true).build()
        )
    }

    override fun navigateToTacAccept(url: String?) {
        val bundle = Bundle().apply {
            // A null url is stored as an empty string, so the "url" key is always present.
            putString("url", url ?: "")
        }
        findNavController().navigate(
            R.id.action_splash_tac_accept,
            bundle,
            NavOptions.Builder().setPopUpTo(R.id.fragment_splash, true).build()
        )
    }

    override fun navigateToForceUpdate(helpUrl: String?, marketUrl: String?) {
        val bundle = Bundle().apply {
            putString("marketUrl", marketUrl ?: "")
            // helpUrl is stored as given and may be null, unlike marketUrl.
            putString("helpUrl", helpUrl)
        }
        findNavController().navigate(
            R.id.action_splash_force_update,
            bundle,
            NavOptions.Builder().setPopUpTo(R.id.fragment_splash, true).build()
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
    }

}

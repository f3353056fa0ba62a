/*
 * Runs the home screen: a bottom navigation bar whose choices switch destinations inside the
 * nested home_fragments navigation host, plus one-shot handling of a deeplink and of a request to
 * open the transactions tab. User actions leave the fragment as Rx streams: navigation keys,
 * resume ticks, start and phone-number strings, and a single permissionSubject whose "permission",
 * "os" and "consumed" tags are split by permissionRequests, osRequests and consumedRequests. In
 * the camera flow, choosing the QR item without the camera permission emits "permission", the
 * dialog buttons emit "os" or "consumed", and declining returns the bar to the dashboard.
 * selectedMenuId is the shared state that keeps the bar, the host and the listener in step.
 */
package com.prisalin.app.android.ui.home

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.NavHostFragment
import com.airbnb.lottie.LottieAnimationView
import com.prisalin.app.android.R
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.model.ValueHolder
import com.prisalin.app.android.domain.model.device.DeviceInfo
import com.prisalin.app.android.domain.model.navigation.event.NavigationKey
import com.prisalin.app.android.domain.remote.config.ConfigStatus
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.ui.topUp.PermissionView
import com.prisalin.app.android.ui.topUp.PresenterPermission
import com.prisalin.app.android.utils.DeviceAttributes
import com.prisalin.common.utils.BackPressHandler
import com.prisalin.navigation.model.home.IntentHandlerInfo
import app.common.util.extension.openAppSettings
import core.ui.utils.extensions.removeBadge
import core.ui.utils.extensions.showBadge
import kotlinx.android.synthetic.main.fragment_home.*
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable

class FragmentHome : FragmentBase(), HomeView, PermissionView {

    /**
     * Read from the "deeplink" argument in Ci, used once in bj and then cleared, so creating the
     * view again does not repeat the navigation.
     */
    private var deeplink: IntentHandlerInfo? = null

    private val navArgs by g.q.g_2(HomeViewModel::class) {
        this.Gh() ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    /**
     * Id of the last bottom bar item whose destination was actually opened; null until the first
     * one. The listener skips any item equal to it, and restoreSelectedItem puts the bar back to
     * it.
     */
    private var selectedMenuId: Int? = null
    /**
     * backHandler is read when a press arrives, not when this object is built, so declaring
     * backHandler further down is not a problem.
     */
    private val backPressedCallback = object : androidx.activity.b(true) {
        override fun b() {
            if (backHandler == null) {
                Bj().finish()
            }
            backHandler?.onBackPressed()
        }
    }
    /**
     * Resolved lazily with the "firebase" qualifier, so the lookup happens the first time an event
     * is logged.
     */
    private val analytics: AnalyticsTracker by lazy {
        v.b.a.b.a.a.a(this).c().e<AnalyticsTracker>(AnalyticsTracker::class, v.b.b.k.b.a("firebase"), null)
    }

    private val presenter: PresenterHome by lazy {
        v.b.a.b.a.a.a(this).c().e<PresenterHome>(PresenterHome::class, null, null)
    }
    /**
     * Same lazy lookup as presenter, but with the "permissionCameraProvider" qualifier.
     */
    private val permissionPresenter: PresenterPermission by lazy {
        v.b.a.b.a.a.a(this).c().e<PresenterPermission>(PresenterPermission::class, v.b.b.k.b.a("permissionCameraProvider"), null)
    }

    private val navigationSubject: PublishSubject<NavigationKey> = PublishSubject.O0()

    private var navKey: NavigationKey = NavigationKey.LOGIN_HOME

    /**
     * Set from "showTransactionList" in Ci and reset to false the first time bj uses it, so the
     * transactions tab is forced only once.
     */
    private var showTransactions: ValueHolder<Boolean> = ValueHolder(false, false)

    /**
     * Emits an empty string each time bj runs.
     */
    override val startSubject: PublishSubject<String> = PublishSubject.O0()

    private val phoneNumberSubject: PublishSubject<String> = PublishSubject.O0()

    private val resumeSubject: PublishSubject<Unit> = PublishSubject.O0()

    /**
     * Carries the string tags "permission", "os" and "consumed"; the three request observables
     * below each keep only one tag.
     */
    private val permissionSubject: PublishSubject<String> = PublishSubject.O0()

    // Finishes the activity on a second back press, otherwise shows a hint
    private val backHandler: BackPressHandler? = BackPressHandler({
        Bj().finish()
    }, {
        Toast.makeText(Ih(), di(R.string.press_again_back_for_exit), Toast.LENGTH_SHORT).show()
    })

    override fun Ci(savedInstanceState: Bundle?) {
        super.Ci(savedInstanceState)
        Gh()?.let {
            it.getString("param1")
            it.getString("param2")
            deeplink = it["deeplink"] as IntentHandlerInfo?
            showTransactions = ValueHolder(it.getBoolean("showTransactionList", false), false)
            it.getBoolean("loadAdapter")
        }
        // Matched by k2().c calls in Hi, in the same order.
        k2().a(presenter)
        k2().a(permissionPresenter)
    }

    override fun Gi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * When destinationId is null, directions is used instead, and only if it has the expected
     * type; otherwise nothing happens.
     */
    override fun handleNotification(id: ConfigStatus) {
        id.destinationId?.let {
            navigateToDestination(it.toInt(), id.title, body = id.body, description =
                    id.description, landingHexColor = id.landingHexColor)
        } ?: let {
            (id.directions as? g.q.p_2)?.let {
                this.navigateToDirections(it)
            }
        }
    }

    /**
     * Every later assignment to selectedItemId in this class goes through the listener set here.
     */
    override fun bj(view: View, savedInstanceState: Bundle?) {
        super.bj(view, savedInstanceState)
        startSubject.e("")
        bottomNavigation_home.let {
            it.setOnNavigationItemSelectedListener { item ->
                if (item.itemId != selectedMenuId)
                    onNavigationItemSelected(item.itemId)
                else
                    false
            }
            if (showTransactions.value) {
                showTransactions = ValueHolder(false, false)
                it.selectedItemId = R.id.fragment_transactions
            } else {
                restoreSelectedItem()
            }
        }
        deeplink?.let {
            androidx.navigation.fragment.a.a(this).n(it.destination, it.args)
            deeplink = null
        }
    }

    /**
     * Falls back to the dashboard when selectedMenuId is null or names an item no longer in the
     * menu. Example: with null, the dashboard passes the listener, is opened, and becomes
     * selectedMenuId.
     */
    private fun restoreSelectedItem() {
        selectedMenuId?.let {
            if (bottomNavigation_home.menu.findItem(it) != null) {
                bottomNavigation_home.selectedItemId = it
                return
            }
        }
        bottomNavigation_home.selectedItemId = R.id.fragment_dashboard
    }

    /**
     * Each call emits one Unit on resumeSubject, which resumeEvents() exposes.
     */
    override fun Xi() {
        super.Xi()
        Bj().y2()
                .a(this, backPressedCallback)
        resumeEvents().e(Unit)
    }

    /**
     * The presenters are handed to k2().c before super runs.
     */
    override fun Hi() {
        k2().c(presenter)
        k2().c(permissionPresenter)
        super.Hi()
    }

    /**
     * The menu item id is passed unchanged as the target inside the home_fragments host, so menu
     * ids and destination ids must match. The cast throws if that container does not hold a
     * NavHostFragment.
     */
    private fun navigateTo(itemId: Int, args: Bundle?) {
        val fragmentNavHost = (Hh().c(R.id.home_fragments)) as NavHostFragment
        fragmentNavHost.dk().m(itemId)
    }

    override fun Ji() {
        super.Ji()
    }

    /**
     * Returns true for the four known items. It returns false for unknown ids, and for the QR item
     * when the camera permission is missing. The navigation key and analytics event are sent
     * before the permission check, so they fire even when the choice is rejected.
     */
    override fun onNavigationItemSelected(itemId: Int): Boolean {
        var result = true
        when (itemId) {
            R.id.fragment_dashboard -> {
                navigationEvents().e(NavigationKey.NAV_HOME)
                selectedMenuId = itemId
                navigateTo(itemId, null)
            }
            R.id.fragment_festival_detail -> {
                navigationEvents().e(NavigationKey.NAV_FESTIVAL)
                analytics.logEvent("referral_btm_nav")
                selectedMenuId = itemId
                navigateTo(itemId, null)
            }
            R.id.fragment_qr_code_reader -> {
                navigationEvents().e(NavigationKey.NAV_BARCODE_READER)
                analytics.logEvent("QR_btm_nav")
                // Ih()!! throws if it returns null. Without the permission, selectedMenuId is left
                // unchanged.
                val permission = androidx.core.content.a.a(Ih()!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                if (!permission) {
                    permissionSubject.e("permission")
                    result = false
                } else {
                    selectedMenuId = itemId
                    navigateTo(itemId, null)
                }
            }
            R.id.fragment_transactions -> {
                navigationEvents().e(NavigationKey.NAV_TRANSACTIONS)
                analytics.logEvent("transaction_btm_nav")
                selectedMenuId = itemId
                navigateTo(itemId, null)
            }
            else -> result = false
        }
        // The badge is cleared for whichever id was chosen, including rejected and unknown ones.
        bottomNavigation_home.removeBadge(itemId)
        // Puts the bar back to selectedMenuId. Example: on the dashboard, a rejected QR choice
        // leaves selectedMenuId on the dashboard, so the bar returns there, and the listener skips
        // it because the ids are equal.
        restoreSelectedItem()
        return result
    }

    /**
     * Does not navigate: it clears and then shows the dashboard item's badge. The three methods
     * below do the same for their own items.
     */
    override fun navigateToDashboard() {
        bottomNavigation_home.removeBadge(R.id.fragment_dashboard)
        bottomNavigation_home.showBadge(R.id.fragment_dashboard)
    }

    override fun navigateToQrCode() {
        bottomNavigation_home.removeBadge(R.id.fragment_qr_code_reader)
        bottomNavigation_home.showBadge(R.id.fragment_qr_code_reader)
    }

    override fun navigateToTransactions() {
        bottomNavigation_home.removeBadge(R.id.fragment_transactions)
        bottomNavigation_home.showBadge(R.id.fragment_transactions)
    }

    override fun navigateToFestival() {
        bottomNavigation_home.removeBadge(R.id.fragment_festival_detail)
        bottomNavigation_home.showBadge(R.id.fragment_festival_detail)
    }

    override fun navigationEvents(): PublishSubject<NavigationKey> {
        return navigationSubject
    }

    override fun resumeEvents(): PublishSubject<Unit> {
        return resumeSubject
    }

    /**
     * Keeps only "os" tags, which the positive button of the camera permission dialog emits, and
     * replaces each with the CAMERA permission name.
     */
    override fun osRequests(): Observable<String> {
        return permissionSubject
                .K { it == "os" }
                .c0 { Manifest.permission.CAMERA }
    }

    /**
     * Keeps "consumed" tags, sent by the settings dialog and by the decline paths of the
     * permission dialog.
     */
    override fun consumedRequests(): Observable<String> {
        return permissionSubject
                .K { it == "consumed" }
                .c0 { Manifest.permission.CAMERA }
    }

    /**
     * Keeps "permission" tags, sent when the QR item is chosen without the camera permission.
     */
    override fun permissionRequests(): Observable<String> {
        return permissionSubject
                .K { it == "permission" }
                .c0 { Manifest.permission.CAMERA }
    }

    override fun phoneNumberEvents(): PublishSubject<String> {
        return phoneNumberSubject
    }

    override fun onPhoneNumberEntered(phoneNumber: String) {
        phoneNumberEvents().e(phoneNumber)
    }

    /**
     * XPushDeviceID falls back to an empty string when DeviceAttributes has no such key; Ih()!!
     * throws if it returns null.
     */
    override fun buildDeviceInfo(): DeviceInfo {
        val attr = DeviceAttributes.collect(Ih()!!)
        val deviceId = Settings.Secure.getString(Ih()!!.contentResolver, Settings.Secure.ANDROID_ID)
        val xpushDeviceId = attr["XPushDeviceID"] ?: ""
        return DeviceInfo(deviceId, xpushDeviceId)
    }

    override fun showCameraSettingsDialog(permissionName: String) {
        val dialog = Qh()
        val dialogView = dialog.inflate(R.layout.layout_permission, null)
        dialogView.findViewById<TextView>(R.id.textView_permission_desc)
                .text = ei(R.string.permission_desc_contacts_setting,
                di(R.string.camera),
                di(R.string.camera))

        val fontBold = androidx.core.content.c.f_2.c(Ih()!!, R.font.iran_yekan_reqular_mobile_fa_num)
        val builder = h.b.a.f_2.d(Ih()!!)
                .w(fontBold, fontBold)
                .t(R.string.permission_camera)
                .q(R.string.permission_button_setting)
                .n { _, _ ->
                    Ih()?.let {
                        it.openAppSettings()
                    }
                }
                .m { _, _ -> }
                .k(R.string.permission_button_negative)
                .i(androidx.core.content.a.d(Ih()!!, R.color.black_50))
                .o(androidx.core.content.a.d(Ih()!!, R.color.primary_light))
                .f(R.layout.dialog_permission, false)
                .s()
        builder.j().findViewById<TextView>(R.id.textView_dialog_description)
                .text = di(R.string.permission_camera_description_always_denied)

        builder.j().findViewById<LottieAnimationView>(R.id.imageView_dialog_icon).setAnimation(di(R.string.lottie_barcode))
        // Sent as soon as the dialog is built, not when a button is pressed.
        permissionSubject.e("consumed")
    }

    /**
     * Passes through the listener, so the QR branch checks the camera permission again before
     * opening anything.
     */
    override fun showQrCodeReader(permissionName: String) {
        bottomNavigation_home.selectedItemId = R.id.fragment_qr_code_reader
    }

    override fun showCameraPermissionDialog(permissionName: String) {
        val fontBold = androidx.core.content.c.f_2.c(Ih()!!, R.font.iran_yekan_reqular_mobile_fa_num)
        val builder = h.b.a.f_2.d(Ih()!!)
                .w(fontBold, fontBold)
                .t(R.string.permission_camera)
                .q(R.string.permission_button_positive)
                .n { _, _ ->
                    permissionSubject.e("os")
                }
                .m { _, _ ->
                    permissionSubject.e("consumed")
                    // selectedMenuId is cleared before the bar changes. The listener then passes
                    // the dashboard to onNavigationItemSelected, which switches the bar and host.
                    selectedMenuId = null
                    bottomNavigation_home.selectedItemId = R.id.fragment_dashboard
                }
                .d { _ ->
                    permissionSubject.e("consumed")
                    // Matches the negative button. Clearing selectedMenuId matters when it was
                    // already the dashboard: otherwise the listener would skip the dashboard as a
                    // reselection and nothing would be opened.
                    selectedMenuId = null
                    bottomNavigation_home.selectedItemId = R.id.fragment_dashboard
                }
                .k(R.string.permission_button_negative)
                .i(androidx.core.content.a.d(Ih()!!, R.color.warm_grey_two))
                .o(androidx.core.content.a.d(Ih()!!, R.color.primary_light))
                .f(R.layout.dialog_permission, false)
                .s()
        builder.j().findViewById<TextView>(R.id.textView_dialog_description)
                .text = di(R.string.permission_camera_description_bill)
        builder.j().findViewById<LottieAnimationView>(R.id.imageView_dialog_icon).setAnimation(di(R.string.lottie_barcode))
    }

    override fun hideLoading() {}

}

/*
 * Builds the settings screen: it fills the shared row layouts with icons, colours and labels, and
 * wires each row's taps to analytics, badge clearing and navigation. Taps that need a decision
 * elsewhere are not handled here. They are pushed into the subjects declared by SettingView:
 * logout, feature, feedback, social-payment and PIN clicks. The other side answers through the
 * SettingView callbacks, such as showFeatureBadge, setSocialPaymentLoading, showFeedbackCategories
 * and openPinSettings. The Firebase token received through setFirebaseToken is kept until the
 * logout dialog is confirmed. pinClicks only becomes a real click stream once onViewCreated has
 * run.
 */
package com.prisalin.app.android.ui.setting

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController

import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.jakewharton.rxbinding2.view.RxView
import com.prisalin.app.android.R
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.model.feedback.category.CategoriesItemDomain
import com.prisalin.app.android.domain.model.logout.LogoutData
import com.prisalin.app.android.domain.model.security.features.FeatureKey
import com.prisalin.app.android.ui.feedback.category.FeedbackCategoryCallback
import com.prisalin.app.android.ui.feedback.category.FragmentBottomFeedbackCategory
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.insider.InsiderWrapper
import com.prisalin.navigation.model.setting.NavModelSettingHelpCategories
import com.prisalin.navigation.model.setting.NavModelSettingHelpCategoryItem
import com.prisalin.navigation.model.socialPayment.NavModelSocialPaymentUserInfo
import com.squareup.picasso.Picasso

import core.common.utils.extensions.drawableStart
import core.common.utils.extensions.toolbarColor

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Acts as the SettingView the presenter talks to, and as the FeedbackCategoryCallback through
 * which a picked feedback category comes back to onCategorySelected.
 */
class FragmentSetting : FragmentBase(), SettingView, FeedbackCategoryCallback {

    /**
     * Koin's inject is lazy, so each dependency below is only resolved the first time it is read,
     * for example the presenter in onCreate.
     */
    private val imageResultHandler: ImageResultHandler by inject()
    private val analytics: AnalyticsTracker by inject(named("firebase"))
    /**
     * Terms and About-us URLs are passed as the "url" argument of the webview destination. Help
     * and FAQ URLs become the two entries of the help-category list.
     */
    private val termsUrl: String by inject(named("URL_TAC"))
    private val aboutUsUrl: String by inject(named("URL_ABOUT_US"))
    private val helpUrl: String by inject(named("URL_HELP"))
    private val faqUrl: String by inject(named("URL_FAQ"))
    /**
     * Registered as a lifecycle observer in onCreate and removed in onDestroy, so it receives this
     * fragment's lifecycle events in between.
     */
    private val presenter: PresenterSetting by inject(named("presenterSettings"))
    private val picasso: Picasso by inject()

    /**
     * Emits only from the positive button of the logout dialog, carrying the current token and the
     * device ANDROID_ID.
     */
    override val logoutSubject = PublishSubject.create<LogoutData>()
    /**
     * Starts as a bare PublishSubject that this class never emits on. onViewCreated replaces it
     * with throttled clicks on the PIN row, so anything that reads it earlier keeps the silent
     * placeholder.
     */
    override var pinClicks: Observable<Any> = PublishSubject.create()
    /**
     * Fed by markBadgeSeen with the feature whose row was tapped. It fires on every tap, so
     * repeated taps send duplicates.
     */
    override val featureClicks: PublishSubject<FeatureKey> = PublishSubject.create()
    /**
     * Carries only the feedback-row tap. This fragment does not navigate on it and waits for
     * showFeedbackCategories instead.
     */
    override val feedbackClicks: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Fed from two views, the gateway row and its activation button, both through
     * emitSocialPaymentClick.
     */
    override val socialPaymentClicks2: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Empty until setFirebaseToken is called. An empty or blank value is sent as a null token on
     * logout.
     */
    private var firebaseToken: String = ""
    private val tabCommands = PublishSubject.create<Int>()

    /**
     * Only 0, 1 and 2 pass the filter. An emitted 3 or -1 is dropped.
     */
    override val filteredTabCommands: Observable<Int>
        get() = tabCommands.filter { it in 0..2 }
    /**
     * Falls back to -1 when the fragment has no context, for example when it is detached.
     */
    override val requiredToolbarColor: Int
        get() = context?.toolbarColor(android.R.color.white) ?: -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both observers are added before the view exists and are removed in reverse order in
        // onDestroy.
        lifecycle.addObserver(presenter)
        lifecycle.addObserver(imageResultHandler)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreen("FragmentSetting")
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar_2)
        // The back icon logs the close event before it calls y on the NavController.
        setupToolbar(
            toolbar = toolbar,
            screenName = getString(R.string.settings),
            navigationIcon = R.drawable.arrow_back,
            onNavigate = {
                analytics.logEvent("Setting_Close_btn_Prsd")
                findNavController().y()
            }
        )
        // Every row includes the same layout, so setting_image_icon, setting_text_desc and
        // settings_badge are only unique within a row. Each lookup therefore goes through the row
        // container first. createIconBackground returns a mutated drawable, so each row keeps its
        // own colour.
        requireView().findViewById<View>(R.id.item_check_update).findViewById<ImageView>(R.id.setting_image_icon).background =
                createIconBackground(ResourcesCompat.getColor(resources, R.color.forth_light, activity?.theme))
        requireView().findViewById<View>(R.id.item_terms_conditions).findViewById<ImageView>(R.id.setting_image_icon).background =
                createIconBackground(ResourcesCompat.getColor(resources, R.color.orange_setting, activity?.theme))
        requireView().findViewById<View>(R.id.item_help).findViewById<ImageView>(R.id.setting_image_icon).background =
                createIconBackground(ResourcesCompat.getColor(resources, R.color.blue_setting, activity?.theme))
        requireView().findViewById<View>(R.id.item_about_us).findViewById<ImageView>(R.id.setting_image_icon).background =
                createIconBackground(ResourcesCompat.getColor(resources, R.color.primary_light, activity?.theme))
        requireView().findViewById<View>(R.id.item_card_management).findViewById<ImageView>(R.id.setting_image_icon).background =
                createIconBackground(ResourcesCompat.getColor(resources, R.color.setting_green, activity?.theme))
        requireView().findViewById<View>(R.id.item_cashout).findViewById<ImageView>(R.id.setting_image_icon).background =
                createIconBackground(ResourcesCompat.getColor(resources, R.color.third_dark, activity?.theme))
        requireView().findViewById<View>(R.id.item_feedback).findViewById<ImageView>(R.id.setting_image_icon).background =
                createIconBackground(ResourcesCompat.getColor(resources, R.color.secondary_light, activity?.theme))
        requireView().findViewById<View>(R.id.item_wallet_credit).findViewById<ImageView>(R.id.setting_image_icon).background =
                createIconBackground(ResourcesCompat.getColor(resources, R.color.sapphire, activity?.theme))
        requireView().findViewById<View>(R.id.item_card_gateway).findViewById<ImageView>(R.id.setting_image_icon).background =
                createIconBackground(ResourcesCompat.getColor(resources, R.color.orange_item_gateway, activity?.theme))


        // The icons here are set untinted. Only the card-management icon below gets a colour
        // filter.
        requireView().findViewById<View>(R.id.item_check_update).findViewById<ImageView>(R.id.setting_image_icon)
            .setImageResource(R.drawable.ic_update)
        requireView().findViewById<View>(R.id.item_terms_conditions).findViewById<ImageView>(R.id.setting_image_icon)
            .setImageResource(R.drawable.ic_terms_conditions)
        requireView().findViewById<View>(R.id.item_help).findViewById<ImageView>(R.id.setting_image_icon)
            .setImageResource(R.drawable.ic_help)
        requireView().findViewById<View>(R.id.item_about_us).findViewById<ImageView>(R.id.setting_image_icon)
            .setImageResource(R.drawable.ic_about_us)
        requireView().findViewById<View>(R.id.item_cashout).findViewById<ImageView>(R.id.setting_image_icon)
            .setImageResource(R.drawable.ic_cash_out)
        val cardManagementIcon = requireView().findViewById<View>(R.id.item_card_management).findViewById<ImageView>(R.id.setting_image_icon)
        // getDrawable can return null. The safe call then skips tinting, and
        // setImageDrawable(null) leaves the icon empty.
        val d = ContextCompat.getDrawable(requireContext(), R.drawable.ic_card_management)
        // SRC_IN keeps the icon's shape but paints every visible pixel with white_for_real.
        d?.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white_for_real), PorterDuff.Mode.SRC_IN)
        cardManagementIcon.setImageDrawable(d)
        requireView().findViewById<View>(R.id.item_feedback).findViewById<ImageView>(R.id.setting_image_icon)
            .setImageResource(R.drawable.ic_feedback)
        requireView().findViewById<View>(R.id.item_wallet_credit).findViewById<ImageView>(R.id.setting_image_icon)
            .setImageResource(R.drawable.ic_credit)
        requireView().findViewById<View>(R.id.item_card_gateway).findViewById<ImageView>(R.id.setting_image_icon)
            .setImageResource(R.drawable.ic_gateway)

        // These lines mix setText with a resource id and setText with an already resolved string.
        // Both show the same text.
        requireView().findViewById<View>(R.id.item_check_update).findViewById<TextView>(R.id.setting_text_desc)
            .setText(R.string.update)
        requireView().findViewById<View>(R.id.item_terms_conditions).findViewById<TextView>(R.id.setting_text_desc)
            .setText(R.string.terms_title)
        requireView().findViewById<View>(R.id.item_help).findViewById<TextView>(R.id.setting_text_desc)
            .setText(R.string.help_title)
        requireView().findViewById<View>(R.id.item_about_us).findViewById<TextView>(R.id.setting_text_desc)
            .setText(getString(R.string.about_us))
        requireView().findViewById<View>(R.id.item_card_management).findViewById<TextView>(R.id.setting_text_desc)
            .setText(getString(R.string.card_management))
        requireView().findViewById<View>(R.id.item_cashout).findViewById<TextView>(R.id.setting_text_desc)
            .setText(getString(R.string.toolbar_cashout))
        requireView().findViewById<View>(R.id.item_feedback).findViewById<TextView>(R.id.setting_text_desc)
            .setText(getString(R.string.send_feedback))
        requireView().findViewById<View>(R.id.item_wallet_credit).findViewById<TextView>(R.id.setting_text_desc)
            .setText(getString(R.string.credit_wallet_label))
        requireView().findViewById<View>(R.id.item_card_gateway).findViewById<TextView>(R.id.setting_text_desc)
            .setText(getString(R.string.setting_gateway_title))

        // The row and its activation button report the same click. A tap on the button is consumed
        // by the button, so one tap emits once.
        requireView().findViewById<View>(R.id.item_card_gateway).setOnClickListener {
            emitSocialPaymentClick()
        }
        requireView().findViewById<View>(R.id.item_card_gateway).findViewById<MaterialButton>(
            R.id.button_social_payment_activation
        ).setOnClickListener {
            emitSocialPaymentClick()
        }
        // Most rows follow the same order: log the event, hide the row's badge and report its
        // feature key, then navigate.
        requireView().findViewById<View>(R.id.item_check_update).setOnClickListener {
            analytics.logEvent("Setting_Update_btn_Prsd")

            markBadgeSeen(
                requireView().findViewById<View>(R.id.item_check_update).findViewById<TextView>(R.id.settings_badge),
                FeatureKey.SETTINGS_UPDATE
            )
            navigate(R.id.action_setting_to_check_update)
        }
        requireView().findViewById<View>(R.id.item_terms_conditions).setOnClickListener {

            markBadgeSeen(
                requireView().findViewById<View>(R.id.item_terms_conditions).findViewById<TextView>(R.id.settings_badge),
                FeatureKey.SETTINGS_TERMS
            )
            analytics.logEvent("Setting_Ghvnin_Prsd")
            // The webview destination reads the keys "url", "title" and "showToolbar". Renaming
            // any of them here breaks that screen's arguments.
            navigate(
                R.id.action_setting_to_webview,
                bundleOf(
                    "url" to termsUrl,
                    "title" to getString(R.string.terms_title),
                    "showToolbar" to true
                )
            )
        }
        requireView().findViewById<View>(R.id.item_help).setOnClickListener {

            markBadgeSeen(
                requireView().findViewById<View>(R.id.item_help).findViewById<TextView>(R.id.settings_badge),
                FeatureKey.SETTINGS_HELP
            )
            analytics.logEvent("Setting_Guide_btn_Prsd")
            // Help goes to a category list instead of a single page. It carries two entries, app
            // help and FAQ, each with its own URL and supportWebView set to true.
            navigate(
                R.id.action_setting_to_help_categories,
                bundleOf(
                    "NavModelSettingHelpCategories" to NavModelSettingHelpCategories(
                        listOf(
                            NavModelSettingHelpCategoryItem(
                                title = getString(R.string.app_help_title),
                                url = helpUrl,
                                screenName = getString(R.string.app_help_title),
                                supportWebView = true
                            ),
                            NavModelSettingHelpCategoryItem(
                                title = getString(R.string.f_a_q_title),
                                url = faqUrl,
                                screenName = getString(R.string.f_a_q_title),
                                supportWebView = true
                            )
                        )
                    )
                )
            )


        }
        requireView().findViewById<View>(R.id.item_about_us).setOnClickListener {

            markBadgeSeen(
                requireView().findViewById<View>(R.id.item_about_us).findViewById<TextView>(R.id.settings_badge),
                FeatureKey.SETTINGS_ABOUT_US
            )
            analytics.logEvent("Setting_AboutUs_Prsd")
            // About-us reuses the same webview action and keys as the terms row, with only the URL
            // and title changed.
            navigate(
                R.id.action_setting_to_webview,
                bundleOf(
                    "url" to aboutUsUrl,
                    "title" to getString(R.string.about_us),
                    "showToolbar" to true
                )
            )
        }
        requireView().findViewById<View>(R.id.item_card_management).setOnClickListener {
            analytics.logEvent("Setting_CrdMng_btn_Prsd")

            markBadgeSeen(
                requireView().findViewById<View>(R.id.item_card_management).findViewById<TextView>(R.id.settings_badge),
                FeatureKey.SETTINGS_C2C_MANAGEMENT
            )
            navigate(R.id.action_setting_to_card_management)
        }
        // The cash-out row only clears its badge and navigates.
        requireView().findViewById<View>(R.id.item_cashout).setOnClickListener {


            markBadgeSeen(
                requireView().findViewById<View>(R.id.item_cashout).findViewById<TextView>(R.id.settings_badge),
                FeatureKey.SETTINGS_CASHOUT
            )
            navigate(R.id.action_setting_to_main_cash_out)
        }
        requireView().findViewById<View>(R.id.item_wallet_credit).setOnClickListener {

            markBadgeSeen(
                requireView().findViewById<View>(R.id.item_wallet_credit).findViewById<TextView>(R.id.settings_badge),
                FeatureKey.SETTINGS_CREDIT_WALLET
            )
            navigate(R.id.action_setting_to_credit_pre_registration)
        }

        // The referral row is set up after the earlier click listeners. The order does not matter,
        // because all of onViewCreated runs before the user can tap anything.
        requireView().findViewById<View>(R.id.item_card_referral).findViewById<ImageView>(R.id.setting_image_icon).background =
                createIconBackground(ResourcesCompat.getColor(resources, R.color.secondary_dark, activity?.theme))
        requireView().findViewById<View>(R.id.item_card_referral).findViewById<ImageView>(R.id.setting_image_icon)
            .setImageResource(R.drawable.ic_referral)
        requireView().findViewById<View>(R.id.item_card_referral).findViewById<TextView>(R.id.setting_text_desc)
            .setText(getString(R.string.invite_friends))

        requireView().findViewById<View>(R.id.item_card_referral).setOnClickListener {
            analytics.logEvent("Setting_Referral_btn_Prsd")

            markBadgeSeen(
                requireView().findViewById<View>(R.id.item_card_referral).findViewById<TextView>(R.id.settings_badge),
                FeatureKey.SETTINGS_REFERRAL
            )
            // hasClose=true is passed so the referral destination receives that flag when opened
            // from settings.
            navigate(R.id.action_setting_to_referral, bundleOf("hasClose" to true))
        }


        // The feedback badge is not cleared here. It is cleared in openFeedback once a category is
        // actually chosen.
        requireView().findViewById<View>(R.id.item_feedback).setOnClickListener {
            analytics.logEvent("Setting_Cmnt_btn_Prsd")

            feedbackClicks.onNext(Unit)
        }

        requireView().findViewById<View>(R.id.item_card_pin).findViewById<ImageView>(R.id.setting_image_icon).background =
                createIconBackground(ResourcesCompat.getColor(resources, R.color.orange, activity?.theme))
        requireView().findViewById<View>(R.id.item_card_pin).findViewById<ImageView>(R.id.setting_image_icon)
            .setImageResource(R.drawable.ic_password)
        requireView().findViewById<View>(R.id.item_card_pin).findViewById<TextView>(R.id.setting_text_desc)
            .setText(getString(R.string.pin_settings))
        // throttleFirst lets the first click through and drops any others for one second. Taps at
        // 0 ms, 400 ms and 1200 ms emit at 0 ms and 1200 ms. This row's badge is cleared in
        // openPinSettings, not here.
        pinClicks = RxView.clicks(requireView().findViewById<View>(R.id.item_card_pin)).throttleFirst(1, TimeUnit.SECONDS)

        requireView().findViewById<View>(R.id.item_schedule).findViewById<ImageView>(R.id.setting_image_icon).background =
                createIconBackground(ResourcesCompat.getColor(resources, R.color.forth, activity?.theme))
        requireView().findViewById<View>(R.id.item_schedule).findViewById<ImageView>(R.id.setting_image_icon)
            .setImageResource(R.drawable.ic_reminder_white)
        requireView().findViewById<View>(R.id.item_schedule).findViewById<TextView>(R.id.setting_text_desc)
            .setText(getString(R.string.reminder_label))
        requireView().findViewById<View>(R.id.item_schedule).setOnClickListener {
            analytics.logEvent("Setting_Rmndr_btn_Prsd")
            markBadgeSeen(
                requireView().findViewById<View>(R.id.item_schedule).findViewById<TextView>(R.id.settings_badge),
                FeatureKey.SETTINGS_SCHEDULE
            )
            navigate(R.id.action_setting_to_schedule_list)
        }


        // The same arrow resource is passed to drawableStart for every row label, including the
        // gateway row.
        val arrow = R.drawable.ic_arrow_left_black_24dp
        requireView().findViewById<View>(R.id.item_check_update).findViewById<TextView>(R.id.setting_text_desc)
            .drawableStart(arrow)
        requireView().findViewById<View>(R.id.item_terms_conditions).findViewById<TextView>(R.id.setting_text_desc)
            .drawableStart(arrow)
        requireView().findViewById<View>(R.id.item_help).findViewById<TextView>(R.id.setting_text_desc)
            .drawableStart(arrow)
        requireView().findViewById<View>(R.id.item_about_us).findViewById<TextView>(R.id.setting_text_desc)
            .drawableStart(arrow)
        requireView().findViewById<View>(R.id.item_card_management).findViewById<TextView>(R.id.setting_text_desc)
            .drawableStart(arrow)
        requireView().findViewById<View>(R.id.item_cashout).findViewById<TextView>(R.id.setting_text_desc)
            .drawableStart(arrow)
        requireView().findViewById<View>(R.id.item_card_referral).findViewById<TextView>(R.id.setting_text_desc)
            .drawableStart(arrow)
        requireView().findViewById<View>(R.id.item_feedback).findViewById<TextView>(R.id.setting_text_desc)
            .drawableStart(arrow)
        requireView().findViewById<View>(R.id.item_card_pin).findViewById<TextView>(R.id.setting_text_desc)
            .drawableStart(arrow)
        requireView().findViewById<View>(R.id.item_schedule).findViewById<TextView>(R.id.setting_text_desc)
            .drawableStart(arrow)
        requireView().findViewById<View>(R.id.item_wallet_credit).findViewById<TextView>(R.id.setting_text_desc)
            .drawableStart(arrow)
        requireView().findViewById<View>(R.id.item_card_gateway).findViewById<TextView>(R.id.setting_text_desc)
            .drawableStart(arrow)
        // The profile row is the only one whose badge id is profile_badge. It logs two events and
        // navigates to a nested graph id rather than to an action.
        requireView().findViewById<View>(R.id.item_profile).setOnClickListener {
            analytics.logEvent("Setting_ProfEdt_btn_Prsd")

            markBadgeSeen(
                requireView().findViewById<View>(R.id.item_profile).findViewById<TextView>(R.id.profile_badge),
                FeatureKey.SETTINGS_PROFILE
            )
            analytics.logEvent("profile_show_data")
            navigate(R.id.nav_graph_legacy_profile)
        }
        // The tap only opens the confirmation dialog. Nothing is emitted on logoutSubject unless
        // the user confirms.
        requireView().findViewById<FrameLayout>(R.id.settings_logout).setOnClickListener {
            analytics.logEvent("Setting_Logout_btn_Prsd")
            showLogoutDialog()
        }
    }

    override fun setFirebaseToken(firebaseToken: String) {
        // Only stored. It is read when the logout dialog is confirmed.
        this.firebaseToken = firebaseToken
    }

    /**
     * While loading, the activation button is swapped for the progress bar and the row stops
     * taking clicks. Neither view can emit a social-payment click until loading ends.
     */
    override fun setSocialPaymentLoading(loading: Boolean) {
        requireView().findViewById<View>(R.id.item_card_gateway).findViewById<Button>(R.id.button_social_payment_activation)
            .visibility = if (loading) View.GONE else View.VISIBLE
        requireView().findViewById<View>(R.id.item_card_gateway).findViewById<ProgressBar>(R.id.progress_bar_social_payment)
            .visibility = if (loading) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.item_card_gateway).isClickable = !loading
    }

    override fun sendInsiderEvent() {
        // Delegates to InsiderWrapper with no arguments.
        InsiderWrapper.sendLogoutEvent()
    }

    /**
     * When recurring is true the button is left as it is. Otherwise a non-null destinationNumber
     * hides it, and null shows it again. So (null, false) shows it and ("x", false) hides it.
     */
    override fun setSocialPaymentActivation(destinationNumber: String?, recurring: Boolean) {
        if (!recurring)
            requireView().findViewById<View>(R.id.item_card_gateway).findViewById<Button>(R.id.button_social_payment_activation)
                .visibility = if (destinationNumber != null) View.GONE else View.VISIBLE
    }

    /**
     * super runs first. Only request code 1122 with RESULT_OK is handled, and every other result
     * is ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1122 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // When the result has no data URI, the URI of the "media_temp" file in
                    // filesDir is used instead.
                    val selectedImageUri: Uri? = data?.data ?: Uri.fromFile(
                        File(requireContext().filesDir, "media_temp")
                    )
                    // createNewFile does nothing if "media" already exists. The cropper gets the
                    // picked URI, this target file URI and the tag "setting".
                    val fileUri = File(requireContext().filesDir, "media").apply {
                        createNewFile()
                    }.toUri()
                    navigate(
                        R.id.action_setting_to_cropper,
                        bundleOf(
                            "uri" to selectedImageUri,
                            "fileUri" to fileUri,
                            "tag" to "setting"
                        )
                    )
                }
            }
        }
    }

    override fun loadProfileImage(url: String?) {
        // A null URL leaves whatever image is already shown.
        if (url == null) return
        // Clears Picasso's memory-cache entry for this URL, so an updated picture under the same
        // URL is loaded again instead of served from memory.
        picasso.invalidate(url)
        picasso.load(url).apply {
            // The request is given the profile placeholder through l and the transformation from
            // m.a.a.a.a before it is loaded into setting_image_profile.
            l(R.drawable.ic_profile_place_holder)
            transform(m.a.a.a.a())
            into(requireView().findViewById<ImageView>(R.id.setting_image_profile))
        }
    }

    /**
     * An empty message gives the badge a fixed square size from dimen_16dp, converted to whole
     * pixels. A non-empty message keeps its layout size and shows the text.
     */
    override fun showFeatureBadge(featureKey: FeatureKey, message: String) {
        var size: Int? = null
        if (message.isEmpty())
            size = resources.getDimension(R.dimen.dimen_16dp).toInt()
        // Each key maps to the badge inside its row, and profile uses profile_badge. Any key not
        // listed falls to else, gets null, and nothing is shown.
        val badge = when (featureKey) {
            FeatureKey.SETTINGS_CREDIT_WALLET -> requireView().findViewById<View>(R.id.item_wallet_credit).findViewById<TextView>(R.id.settings_badge)
            FeatureKey.SETTINGS_CASHOUT -> requireView().findViewById<View>(R.id.item_cashout).findViewById<TextView>(R.id.settings_badge)
            FeatureKey.SETTINGS_SCHEDULE -> requireView().findViewById<View>(R.id.item_schedule).findViewById<TextView>(R.id.settings_badge)
            FeatureKey.SETTINGS_TERMS -> requireView().findViewById<View>(R.id.item_terms_conditions).findViewById<TextView>(
                R.id.settings_badge
            )
            FeatureKey.SETTINGS_REFERRAL -> requireView().findViewById<View>(R.id.item_card_referral).findViewById<TextView>(
                R.id.settings_badge
            )
            FeatureKey.SETTINGS_HELP -> requireView().findViewById<View>(R.id.item_help).findViewById<TextView>(R.id.settings_badge)
            FeatureKey.SETTINGS_FEEDBACK -> requireView().findViewById<View>(R.id.item_feedback).findViewById<TextView>(
                R.id.settings_badge
            )
            FeatureKey.SETTINGS_C2C_MANAGEMENT -> requireView().findViewById<View>(R.id.item_card_management).findViewById<TextView>(
                R.id.settings_badge
            )
            FeatureKey.SETTINGS_ABOUT_US -> requireView().findViewById<View>(R.id.item_about_us).findViewById<TextView>(
                R.id.settings_badge
            )
            FeatureKey.SETTINGS_PASSWORD -> requireView().findViewById<View>(R.id.item_card_pin).findViewById<TextView>(
                R.id.settings_badge
            )
            FeatureKey.SETTINGS_UPDATE -> requireView().findViewById<View>(R.id.item_check_update).findViewById<TextView>(
                R.id.settings_badge
            )
            FeatureKey.SETTINGS_PROFILE -> requireView().findViewById<View>(R.id.item_profile).findViewById<TextView>(
                R.id.profile_badge
            )
            else -> null
        }
        badge?.run {
            // The size is set with the TextView's setWidth and setHeight, and the badge is then
            // redrawn.
            size?.let {
                width = it
                height = it
                invalidate()
            }
            text = message
            visibility = View.VISIBLE
        }
    }

    override fun openFeedback(category: CategoriesItemDomain) {
        // Clears the feedback badge only at this point, after a category has been chosen, then
        // passes the category under "data".
        markBadgeSeen(
            requireView().findViewById<View>(R.id.item_feedback).findViewById<TextView>(R.id.settings_badge),
            FeatureKey.SETTINGS_FEEDBACK
        )
        navigate(
            R.id.action_setting_to_feedback,
            bundleOf("data" to category)
        )
    }


    override fun showFeedbackCategories(category: List<CategoriesItemDomain>) {
        // Sets this fragment as the target fragment with request code 256. Ui is then called with
        // li() and this class's simple name.
        FragmentBottomFeedbackCategory.newInstance(category).apply {
            setTargetFragment(this@FragmentSetting, 256)
        }.Ui(li(), FragmentSetting::class.java.simpleName)
    }

    override fun onCategorySelected(category: CategoriesItemDomain) {
        // A category picked from the sheet takes the same path as a direct openFeedback call.
        openFeedback(category)
    }

    override fun openPinSettings() {
        // Clears the PIN badge, then navigates with the security check enabled for
        // SETTINGS_PASSWORD.
        markBadgeSeen(
            requireView().findViewById<View>(R.id.item_card_pin).findViewById<TextView>(R.id.settings_badge),
            FeatureKey.SETTINGS_PASSWORD
        )
        navigate(
            R.id.action_setting_to_pin_settings,
            featureKey = FeatureKey.SETTINGS_PASSWORD,
            isAuthorized = true,
            withSecurityCheck = true
        )
    }

    override fun openSocialPaymentUserInfo(name: String?, phoneNumber: String, imageId: String?) {
        // Uses the generated directions, so the user info travels as a typed
        // NavModelSocialPaymentUserInfo and not as bundle keys.
        navigateByDirections(
            FragmentSettingDirections.actionSettingToSocialPaymentUserInfo(
                NavModelSocialPaymentUserInfo(name, phoneNumber, imageId)
            )
        )
    }

    private fun emitSocialPaymentClick() {
        // Logs on every tap from either the row or the button, before emitting.
        analytics.logEvent("Setting_SocialPay_btn_Prsd")
        socialPaymentClicks2.onNext(Unit)
    }

    // Hides the item's badge and reports the feature as seen
    fun markBadgeSeen(badgeView: View, featureKey: FeatureKey) {
        // Public and used by every row listener, openFeedback and openPinSettings. It hides the
        // badge before emitting, so the view is already updated when the key reaches
        // featureClicks.
        badgeView.visibility = View.GONE
        featureClicks.onNext(featureKey)
    }

    override fun setPhoneNumber(
        phoneNumber: String,
        userNameInfo: String?
    ) {
        // Writes only the phone text. Unlike showPhoneNumber, it leaves the description view
        // alone.
        requireView().findViewById<TextView>(R.id.setting_text_phone).text = phoneNumber
    }

    override fun showPhoneNumber(phoneNumber: String?, format: String) {
        // isNullOrEmpty treats null and "" the same. Either one hides the description and leaves
        // the phone text unchanged.
        if (phoneNumber.isNullOrEmpty())
            requireView().findViewById<TextView>(R.id.setting_textView_phone_desc).visibility = View.GONE
        else {
            // For a non-empty number, the description is shown with format as its text, and the
            // number replaces the phone text.
            requireView().findViewById<TextView>(R.id.setting_textView_phone_desc).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.setting_textView_phone_desc).text = format
            requireView().findViewById<TextView>(R.id.setting_text_phone).text = phoneNumber
        }
    }

    private fun showLogoutDialog() {
        // The same font is applied to both the title and the content of the dialog.
        val font = ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        MaterialDialog.Builder(requireContext()).apply {
            typeface(font, font)
            title(R.string.log_out)
            positiveText(R.string.yes)
            positiveColor(ContextCompat.getColor(requireContext(), R.color.secondary_light))
            onPositive { materialDialog, _ ->
                val androidId = Settings.Secure.getString(
                    this@FragmentSetting.context?.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
                // takeIf turns "" or "   " into null. A real token is sent unchanged, and the
                // dialog is dismissed after the emit.
                logoutSubject.onNext(LogoutData(token = firebaseToken.takeIf { it.isNotBlank() }, deviceToken = androidId))
                materialDialog.dismiss()
            }
            negativeText(R.string.no)
            negativeColor(ContextCompat.getColor(requireContext(), R.color.black_50))
            onNegative { materialDialog, _ -> materialDialog.dismiss() }
            // The dialog uses a custom layout without scrolling. Its description and animation are
            // filled in after show(), because the custom view only exists then.
            customView(R.layout.dialog_permission, false)
        }.show().customView.run {
            findViewById<TextView>(R.id.textView_dialog_description).text =
                getString(R.string.do_you_want_logout)
            findViewById<LottieAnimationView>(R.id.imageView_dialog_icon)
                .setAnimation(getString(R.string.lottie_alert))
        }
    }

    override fun onDestroy() {
        // Observers are removed after super, in the reverse of the order they were added in
        // onCreate.
        super.onDestroy()
        lifecycle.removeObserver(imageResultHandler)
        lifecycle.removeObserver(presenter)
    }

    override fun onDestroyView() {
        // Runs before super, while requireView still returns the view.
        requireView().findViewById<ImageView>(R.id.setting_image_profile).setOnClickListener(null)
        super.onDestroyView()
    }

    override fun showPinDialog() {
        // The confirm button opens the same PIN destination as openPinSettings, but does not clear
        // the PIN badge and does not dismiss the dialog itself.
        val font = ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        MaterialDialog.Builder(requireContext()).apply {
            title(R.string.fragment_pin_title)
            positiveText(R.string.yes)
            typeface(font, font)
            positiveColor(ContextCompat.getColor(requireContext(), R.color.secondary_light))
            onPositive { _, _ ->
                navigate(
                    R.id.action_setting_to_pin_settings,
                    featureKey = FeatureKey.SETTINGS_PASSWORD,
                    isAuthorized = true,
                    withSecurityCheck = true
                )
            }
            negativeText(R.string.permission_button_negative)
            negativeColor(ContextCompat.getColor(requireContext(), R.color.black_50))
            onNegative { materialDialog, _ -> materialDialog.dismiss() }
            customView(R.layout.dialog_set_password, false)
        }.show().apply {
            customView.let { v ->
                v.findViewById<TextView>(R.id.textView_dialog_description)
                    .setText(getString(R.string.are_you_sure_set_password))
                v.findViewById<TextView>(R.id.textView_dialog_description)
                    .setText(getString(R.string.set_password_description))
                // The icon gets a background drawable tinted primary_light. Its own image is
                // tinted black_10 with SRC_IN.
                v.findViewById<ImageView>(R.id.imageView_dialog_icon).run {
                    setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_permission_images_general
                        ).apply {
                            this?.setColorFilter(
                                ContextCompat.getColor(requireContext(), R.color.primary_light),
                                PorterDuff.Mode.SRC_IN
                            )
                        })
                    setImageResource(R.drawable.ic_password)
                    setColorFilter(
                        ContextCompat.getColor(requireContext(), R.color.black_10),
                        PorterDuff.Mode.SRC_IN
                    )
                }
            }
        }
    }

    // Round icon background tinted with the given color
    private fun createIconBackground(color: Int): Drawable = (ResourcesCompat.getDrawable(
        resources,
        R.drawable.background_round_settings,
        activity?.theme
    )!!.mutate() as GradientDrawable).apply {
        // mutate gives this drawable its own state, so setting one row's colour does not recolour
        // other rows that share background_round_settings. The !! throws if the resource resolves
        // to null, and the cast fails unless it is a GradientDrawable.
        setColor(color)
    }
}

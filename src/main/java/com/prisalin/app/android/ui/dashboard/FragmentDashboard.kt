/*
 * Runs the dashboard screen: the fragment implements HomeView for a Koin-injected
 * PresenterDashboard, exposes PublishSubjects and click observables to it through that interface,
 * and receives render calls for the balance, recent feed items, drafts, transactions, button
 * items, badges and dialogs. User taps either go into a subject or into navigateTo, which wraps
 * the destination in a ViewConfig for the Router. onCreate builds the adapters and sections before
 * any view exists, and onViewCreated attaches them to the recycler views, so that order is
 * required. The balance and numberFormat fields are shared by showBalance and the app-bar
 * listener, which redraws the balance text whenever the bar changes state.
 */
package com.prisalin.app.android.ui.dashboard

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.config.view.ViewConfig
import com.prisalin.app.android.domain.model.dashboard.DashboardAction
import com.prisalin.app.android.domain.model.feed.recent.FeedItemRecentData
import com.prisalin.app.android.domain.model.feedback.category.Category
import com.prisalin.app.android.domain.model.inappmessage.ResponseInAppMessageDomain
import com.prisalin.app.android.domain.model.navigation.key.NavigationKey
import com.prisalin.app.android.image.loader.ImageLoader
import com.prisalin.app.android.domain.service.router.Router
import com.prisalin.app.android.mapper.card2card.toPaymentDetail
import com.prisalin.app.android.ui.feedback.category.BottomSheetFeedback
import com.prisalin.app.android.ui.feedback.category.FeedbackCategoryListener
import com.prisalin.app.android.ui.home.deeplink.DeepLinkMapper
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.ui.setting.FragmentSetting
import com.prisalin.app.android.ui.transaction.list.ItemDraftImpl
import com.prisalin.app.android.ui.transaction.list.ItemTransaction
import com.prisalin.app.view.icon.badge.IconBadgeView
import com.prisalin.navigation.model.bill.PaymentDetailResponseDomain
import com.prisalin.sdk.c2c.android.domain.model.c2c.PaymentCard2CardDomain
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Section
import com.xwray.groupie.kotlinandroidextensions.Item
import com.prisalin.app.android.util.getColorCompat
import common.ui.view.extension.setupWindow
import com.prisalin.common.view.AppBarStateChangeListener
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.dialog_set_password.*
import kotlinx.android.synthetic.main.fragment_dashboard.*
import org.koin.android.ext.android.inject
import java.text.NumberFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

class FragmentDashboard : FragmentBase(), HomeView, FeedbackCategoryListener {

    /**
     * Emits the message handed back by the in-app message dialog callback, only when that value is
     * non-null.
     */
    override val inAppMessageSubject: PublishSubject<ResponseInAppMessageDomain> = PublishSubject.create()

    /**
     * Emits the link as soon as showInAppMessage shows a message that has a non-null link, not
     * when the user taps it.
     */
    override val inAppMessageLinkSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * Written by setHasInAppMessage and copied into the message icon badge; nothing else in the
     * class reads it.
     */
    private var hasInAppMessage: Boolean = false

    /**
     * Fires on every onResume, together with refreshSubject.
     */
    override val resumeSubject: PublishSubject<Unit> = PublishSubject.create()

    override val settingsSubject: PublishSubject<NavigationKey> = PublishSubject.create()

    /**
     * Fires for a PIN action from navigateByAction; that action opens no screen directly.
     */
    override val pinSubject: PublishSubject<Unit> = PublishSubject.create()

    override val inAppFeedbackSubject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Emits a recent feed item's data when its click callback fires, wired in setRecentItems.
     */
    override val recentItemSubject: PublishSubject<FeedItemRecentData> = PublishSubject.create()

    private val presenter: PresenterDashboard by inject()

    /**
     * Holds only buttonSection, added once in onCreate, so recreating the view does not add it
     * again.
     */
    private val buttonAdapter = GroupAdapter<h.m.a.k.b>()

    private val buttonSection = Section()

    private val router: Router by inject()

    private val recentSection = Section()

    /**
     * Created in onCreate with the English locale, so 1500000 formats as "1,500,000" whatever the
     * device locale.
     */
    private var numberFormat: NumberFormat? = null

    /**
     * Last value passed to showBalance, where null means unavailable; the app-bar listener reads
     * it to redraw the text on every state change.
     */
    private var balance: Int? = null

    /**
     * Placeholder until onViewCreated assigns the add-to-balance button clicks; a subscription
     * made earlier holds this subject, which the class never feeds.
     */
    override var balanceClicks: Observable<Unit> = PublishSubject.create()

    /**
     * Replaced in onViewCreated by throttled clicks on the message icon; until then it is an empty
     * placeholder.
     */
    override var inAppMessageClicks: Observable<Any> = PublishSubject.create()

    /**
     * Emits an empty string on every onResume and on each pull-to-refresh.
     */
    override val refreshSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * Created in onCreate; showDrafts before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var draftSection: Section

    /**
     * Created in onCreate and filled by both showTransactionsSkeleton and showRecentTransactions,
     * each replacing what the other put there.
     */
    private lateinit var transactionSection: Section

    /**
     * Emits a draft's id, not its url, when the draft action callback fires and the id is
     * non-null.
     */
    override val draftUrlSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * Replaced in onViewCreated by throttled clicks on the settings icon.
     */
    override var settingsClicks: Observable<Any> = PublishSubject.create()

    /**
     * Receives event name strings: a button's event, the fixed names for the charity and traffic
     * mini apps, and the settings icon name.
     */
    override val homeIconSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * Emits the action of an enabled dashboard button right before navigateByAction runs for it.
     */
    override val actionSubject: PublishSubject<DashboardAction> = PublishSubject.create()

    /**
     * Built in onCreate and attached to the recent list in onViewCreated, which runs later in the
     * fragment lifecycle.
     */
    private lateinit var adapter: GroupAdapter<h.m.a.k.b>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setScreenName("FragmentDashboard")
        // Window setup is skipped when the fragment has no activity.
        activity?.window?.also {
            setupWindow(it)
        }
        setupToolbar(toolbar_2, title = "")
        recycler_dashboard_recent.layoutManager = LinearLayoutManager(context!!)
        recycler_dashboard_recent.adapter = adapter
        // Only ItemTransaction rows react; their tracking code goes to the details screen under
        // BUNDLE_TRACKING_CODE.
        adapter.setOnItemClickListener { item, _ ->
            (item as? ItemTransaction)?.also {
                navigateTo(R.id.action_dashboard_to_transaction_details, bundleOf("BUNDLE_TRACKING_CODE" to it.transaction.trackingCode))
            }
        }
        // The spinner is switched off at once instead of waiting for data, so it only flashes
        // while the refresh goes on elsewhere.
        swipe_refresh_dashboard_holder.setOnRefreshListener {
            refreshSubject.onNext("")
            swipe_refresh_dashboard_holder.isRefreshing = false
        }
        balanceClicks = RxView.clicks(button_dashboard_add_to_balance).map { Unit }
        // Turned off so the recent list does not pass its own nested scroll events to the
        // collapsing layout.
        recycler_dashboard_recent.isNestedScrollingEnabled = false
        // Views are reached with ?. so a callback that arrives when the synthetic view is missing
        // does nothing instead of crashing.
        app_bar_dashboard.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State, verticalOffset: Int) {
                super.onStateChanged(appBarLayout, state, verticalOffset)
                // Collapsed uses rial_wallet_format, every other state uses rial_with_format; e.g.
                // a balance of 250000 is formatted to "250,000" and inserted into the chosen
                // string, and a null balance shows the not-available text.
                if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    text_view_dashboard_balance?.text = balance?.let {
                        getString(R.string.rial_wallet_format, numberFormat?.format(balance))
                    } ?: getString(R.string.app_sdk_not_available)
                } else {
                    text_view_dashboard_balance?.text = balance?.let {
                        getString(R.string.rial_with_format, numberFormat?.format(balance))
                    } ?: getString(R.string.app_sdk_not_available)
                }
                // Pull-to-refresh works only when the bar is fully expanded, so a downward swipe
                // in a collapsed or partly collapsed state scrolls instead of refreshing.
                swipe_refresh_dashboard_holder?.isEnabled = state == AppBarStateChangeListener.State.EXPANDED
            }
        })
        button_dashboard_cash_in.setOnClickListener {
            navigateTo(R.id.action_dashboard_to_cashin)
        }
        // throttleFirst lets the first click through and drops the rest for one second: taps at 0
        // ms, 400 ms and 1200 ms pass only the ones at 0 and 1200.
        inAppMessageClicks = RxView.clicks(fragment_dashboard_inapp_message)
            .throttleFirst(1, TimeUnit.SECONDS)
        settingsClicks = RxView.clicks(fragment_dashboard_settings)
            .throttleFirst(1, TimeUnit.SECONDS)

        // The button bar scrolls horizontally, not reversed.
        recycler_dashboard_button.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false)
        recycler_dashboard_button.adapter = buttonAdapter
        recycler_dashboard_button.i(DashboardButtonDecoration(buttonSection.g()))
        // Buttons act only when enabled is exactly true, so null counts as disabled; the action is
        // emitted then routed, and the event is emitted on its own even when the action is null.
        buttonAdapter.setOnItemClickListener { item, _ ->
            (item as? ItemDashboardButton)?.also {
                if (it.button.enabled == true) {
                    it.button.action?.also { action ->
                        actionSubject.onNext(action)
                        navigateByAction(action)
                    }
                    it.button.event?.also { event ->
                        homeIconSubject.onNext(event)
                    }
                }
            }
            (item as? ItemMiniApp)?.also {
                // Disabled mini apps do nothing; four actions are handled and all others are
                // ignored, with the mini app's businessId passed to the screen it opens.
                if (it.miniApp.enabled) {
                    when (it.miniApp.action) {
                        DashboardAction.NAMAK_ABROUD -> navigateTo(R.id.action_dashboard_to_namak_abroud, bundleOf("businessId" to it.miniApp.businessId))
                        DashboardAction.CREDIT_SCORING -> {
                            // Goes to the Router directly with a view id from DeepLinkMapper
                            // instead of a navigation action id.
                            router.navigate(ViewConfig(viewId = DeepLinkMapper.mapCode(-1)))
                        }
                        DashboardAction.CHARITY -> {
                            homeIconSubject.onNext("MiniApps_Chrty_btn_Prsd")
                            navigateTo(R.id.action_dashboard_to_charity, bundleOf("businessId" to it.miniApp.businessId))
                        }
                        DashboardAction.TRAFFIC_INFRINGEMENT -> {
                            homeIconSubject.onNext("MiniApps_DrvngFine_btn_Prsd")
                            navigateTo(R.id.action_dashboard_to_traffic_infringement, bundleOf("businessId" to it.miniApp.businessId))
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    override fun showDefaultItems(defaultDashboardItems: List<Item>, imageLoader: ImageLoader) {
        // mutate() gives this background its own drawable state, so animating its tint does not
        // change other views that use the same resource.
        val drawable = recycler_dashboard_button.background.mutate()
        // Fades the button bar background tint from white to light grey
        val animator = ObjectAnimator.ofObject(drawable,
            "tint",
            ArgbEvaluator(),
            ContextCompat.getColor(context!!, android.R.color.white),
            ContextCompat.getColor(context!!, R.color.grey_very_light))
        // Eases in and out over the animator's default duration.
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
        buttonSection.O(defaultDashboardItems)
        recycler_dashboard_button.v0()
    }

    /**
     * The presenter observes the fragment lifecycle from here until onDestroy removes it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)
        adapter = GroupAdapter()
        numberFormat = NumberFormat.getInstance(Locale.ENGLISH)
        buttonAdapter.add(buttonSection)
        draftSection = Section()
        transactionSection = Section()
        // Adding order sets screen order: recent feed, then drafts, then transactions;
        // hideWhenEmpty makes an empty section take no rows.
        adapter.add(recentSection.apply { setHideWhenEmpty(true) })
        adapter.add(draftSection.apply { setHideWhenEmpty(true) })
        adapter.add(transactionSection.apply { setHideWhenEmpty(true) })
    }

    override fun onResume() {
        super.onResume()
        resumeSubject.onNext(Unit)
        // Each return to the screen reloads data the same way as a pull-to-refresh.
        refreshSubject.onNext("")
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
    }

    /**
     * Every item is cast to ItemFeed, so any other item type throws ClassCastException; each gets
     * a click callback forwarding its own data.
     */
    override fun setRecentItems(feeds: List<Item>) {
        recentSection.O(feeds.map { it as ItemFeed }.onEach { itemFeed ->
            itemFeed.setOnFeedClick {
                recentItemSubject.onNext(itemFeed.data)
            }
        })
    }

    /**
     * Emits the event name and the settings key before navigating, so subscribers see both even if
     * navigation fails.
     */
    override fun onSettingsClick() {
        homeIconSubject.onNext("home_settings_icon")
        settingsSubject.onNext(NavigationKey.SETTINGS)
        navigateTo(R.id.action_dashboard_to_setting)
    }

    /**
     * Opened with authentication and singleTop; the password dialog's positive button also ends
     * here.
     */
    override fun openPinSettings() {
        navigateTo(R.id.action_dashboard_to_pin_settings, navigationKey = NavigationKey.SETTINGS_PASSWORD, authenticate = true, singleTop = true)
    }

    /**
     * All navigation except the deep-link and credit-scoring paths passes here; the defaults give
     * a plain move with no bundle, key or flags.
     */
    private fun navigateTo(
        destinationId: Int,
        bundle: Bundle? = null,
        navigationKey: NavigationKey? = null,
        authenticate: Boolean = false,
        singleTop: Boolean = false,
        popupCurrentScreen: Boolean = false
    ) {
        router.navigate(ViewConfig(destinationId, bundle, navigationKey, authenticate, singleTop, popupCurrentScreen))
    }

    /**
     * Also called by onAction for presenter-driven actions; PIN and IN_APP_FEEDBACK emit to a
     * subject instead of navigating, TRANSACTIONS and FESTIVAL target fragment ids and pop the
     * current screen, and unlisted actions do nothing.
     */
    private fun navigateByAction(action: DashboardAction) {
        when (action) {
            DashboardAction.BILL -> navigateTo(R.id.action_dashboard_to_bill_info)
            DashboardAction.C2C -> navigateTo(R.id.action_dashboard_to_card_add)
            DashboardAction.TOP_UP -> navigateTo(R.id.action_dashboard_to_topup)
            DashboardAction.INTERNET_PACKAGE -> navigateTo(R.id.action_dashboard_to_internet_package)
            DashboardAction.MOBILE_BILL -> navigateTo(R.id.action_dashboard_to_mobile_bill_inquiry)
            DashboardAction.TOLL -> navigateTo(R.id.action_dashboard_to_toll_main)
            DashboardAction.CONGESTION -> navigateTo(R.id.action_dashboard_to_congestion_plate)
            DashboardAction.REFERRAL -> navigateTo(R.id.action_dashboard_to_referral)
            DashboardAction.CASH_IN -> navigateTo(R.id.action_dashboard_to_cashin)
            DashboardAction.SETTING -> navigateTo(R.id.action_dashboard_to_setting)
            DashboardAction.CREDIT -> navigateTo(R.id.action_dashboard_to_credit)
            DashboardAction.WALLET_TRANSFER -> navigateTo(R.id.action_dashboard_to_profile_inquiry)
            DashboardAction.TRANSACTIONS -> navigateTo(R.id.fragment_transactions, popupCurrentScreen = true)
            DashboardAction.FESTIVAL -> navigateTo(R.id.fragment_festival_detail, popupCurrentScreen = true)
            DashboardAction.PROFILE -> navigateTo(R.id.action_dashboard_to_profile)
            DashboardAction.PIN -> pinSubject.onNext(Unit)
            DashboardAction.TOP_UP_REMINDER -> navigateTo(R.id.action_dashboard_to_schedule_list)
            DashboardAction.CARD_MANAGEMENT -> navigateTo(R.id.action_dashboard_to_card_management)
            DashboardAction.UPDATE -> navigateTo(R.id.action_dashboard_to_check_update)
            DashboardAction.IN_APP_FEEDBACK -> inAppFeedbackSubject.onNext(Unit)
            else -> {
            }
        }
    }

    override fun openUrl(url: String) {
        val bundle = bundleOf("url" to url)
        navigateTo(R.id.action_dashboard_to_webview, bundle)
    }

    /**
     * The toolbar text gets rial_with_format and the parallax text rial_wallet_format; the stored
     * value lets the app-bar listener switch the toolbar text later.
     */
    override fun showBalance(balance: Int?) {
        this.balance = balance
        text_view_dashboard_balance.text = if (balance == null) {
            getString(R.string.app_sdk_not_available)
        } else {
            getString(R.string.rial_with_format, numberFormat?.format(balance))
        }
        text_view_parallax_balance.text = if (balance == null) {
            getString(R.string.app_sdk_not_available)
        } else {
            getString(R.string.rial_wallet_format, numberFormat?.format(balance))
        }
    }

    /**
     * Replaces whatever is in the transaction section, skeleton rows included.
     */
    override fun showRecentTransactions(recent: Set<Item>) {
        transactionSection.O(recent)
    }

    /**
     * Positive opens PIN settings and negative only dismisses; texts and icon of the custom view
     * are set after show() returns.
     */
    override fun showPasswordDialog() {
        val typeface = ResourcesCompat.getFont(context!!, R.font.iran_yekan_reqular_mobile_fa_num)
        MaterialDialog.Builder(context!!)
            .title(R.string.fragment_pin_title)
            .positiveText(R.string.yes)
            .typeface(typeface, typeface)
            .positiveColor(ContextCompat.getColor(context!!, R.color.secondary_light))
            .onPositive { _, _ ->
                openPinSettings()
            }
            .negativeText(R.string.permission_button_negative)
            .negativeColor(ContextCompat.getColor(context!!, R.color.black_50))
            .onNegative { dialog, _ ->
                dialog.dismiss()
            }
            .customView(R.layout.dialog_set_password, false).show().apply {
                val dialogView = customView!!
                dialogView.findViewById<TextView>(R.id.textView_dialog_description).text = getString(R.string.are_you_sure_set_password)
                textView_dialog_description.text = getString(R.string.set_password_description)
                dialogView.findViewById<ImageView>(R.id.imageView_dialog_icon).apply {
                    // The round background is tinted primary_light and the password image above it
                    // black_10, both with SRC_IN so only the shape keeps the new color.
                    background = ContextCompat.getDrawable(context!!, R.drawable.ic_permission_images_general)?.apply {
                        setColorFilter(ContextCompat.getColor(context!!, R.color.primary_light), android.graphics.PorterDuff.Mode.SRC_IN)
                    }
                    setImageResource(R.drawable.ic_password)
                    setColorFilter(ContextCompat.getColor(context!!, R.color.black_10), android.graphics.PorterDuff.Mode.SRC_IN)
                }
            }
    }

    /**
     * Every item is cast to ItemDraftImpl; a tap opens details with the draft url under
     * BUNDLE_DRAFT_URL, while the action callback emits the id.
     */
    override fun showDrafts(drafts: List<Item>) {
        draftSection.O(drafts.map { it as ItemDraftImpl }.onEach { pendingTransactionsDashboard ->
            pendingTransactionsDashboard.setOnDraftClick { pendingTransaction ->
                navigateTo(R.id.action_dashboard_to_transaction_details, bundleOf("BUNDLE_DRAFT_URL" to pendingTransaction.url))
            }
            pendingTransactionsDashboard.setOnDraftAction {
                it.id?.also {
                    draftUrlSubject.onNext(it)
                }
            }
        })
    }

    /**
     * Later replaced by showRecentTransactions, since both write the whole transaction section.
     */
    override fun showTransactionsSkeleton(listTransactionsSkeleton: Set<Item>) {
        transactionSection.O(listTransactionsSkeleton)
    }

    /**
     * Shown inside the root coordinator layout.
     */
    override fun onError(e: Throwable?) {
        showError(e, coordinator_layout_dashboard_root)
    }

    override fun onAction(action: DashboardAction) {
        navigateByAction(action)
    }

    /**
     * The web view gets an empty title and no toolbar.
     */
    override fun openWebviewWithTitle(s: String?) {
        navigateTo(R.id.action_dashboard_to_webview, bundleOf("url" to s, "title" to "", "showToolbar" to false))
    }

    /**
     * The card-to-card result is turned into a payment detail by toPaymentDetail before it is
     * bundled.
     */
    override fun openCardTransactionDetail(info: PaymentCard2CardDomain) {
        navigateTo(R.id.action_dashboard_to_transaction_details, bundleOf("paymentDetail" to info.toPaymentDetail()))
    }

    /**
     * A null detail opens nothing.
     */
    override fun openPaymentDetail(domain: PaymentDetailResponseDomain?) {
        domain?.also {
            navigateTo(R.id.action_dashboard_to_transaction_details, bundleOf("paymentDetail" to domain))
        }
    }

    /**
     * With no context neither the dialog is shown nor the link emitted.
     */
    override fun showInAppMessage(responseInAppMessageDomain: ResponseInAppMessageDomain) {
        context?.also { context ->
            InAppMessageDialog.show(context, responseInAppMessageDomain) {
                it?.also {
                    inAppMessageSubject.onNext(it)
                }
            }
            responseInAppMessageDomain.link?.also {
                inAppMessageLinkSubject.onNext(it)
            }
        }
    }

    /**
     * The dialog is shown with no message and its callback ignored.
     */
    override fun showInAppPopup() {
        context?.also {
            InAppMessageDialog.show(it) { }
        }
    }

    fun openFeedback(category: Category) {
        navigateTo(R.id.action_dashboard_to_feedback, bundleOf("data" to category))
    }

    /**
     * Falls back to white when the fragment has no context.
     */
    override fun getPrimaryColor() = context?.let {
        it.getColorCompat(R.color.primary)
    } ?: Color.WHITE

    override fun showSettingsBadge() {
        fragment_dashboard_settings.showBadge()
    }

    override fun hideSettingsBadge() {
        fragment_dashboard_settings.hideBadge()
    }

    /**
     * True only when attached and at least one activity can handle ACTION_VIEW for the parsed url.
     */
    override fun canOpenUrl(s: String?): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(s))
        val activity = activity
        return activity != null && intent.resolveActivity(activity.packageManager) != null
    }

    /**
     * The fragment is the sheet's target with request code 256; as a FeedbackCategoryListener its
     * onCategorySelected opens the feedback screen for the chosen category.
     */
    override fun showFeedbackCategories(category: List<Category>) {
        val bottomSheet = BottomSheetFeedback.newInstance(category)
        bottomSheet.setTargetFragment(this, 256)
        bottomSheet.show(fragmentManager!!, FragmentSetting::class.java.simpleName)
    }

    override fun setHasInAppMessage(value: Boolean) {
        hasInAppMessage = value
        (fragment_dashboard_inapp_message as IconBadgeView).setBadgeEnabled(hasInAppMessage)
    }

    /**
     * Loading state is ignored by this screen.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun navigateIfConfirmed(isConfirmed: Boolean) {
        // A refusal leaves the user on the dashboard.
        if (isConfirmed.not()) return
        navigateTo(R.id.action_dashboard_to_profile_inquiry)
    }

    override fun openDeeplink(url: String) {
        // The url is resolved to a view id by DeepLinkMapper rather than a navigation action.
        router.navigate(ViewConfig(viewId = DeepLinkMapper.mapUrl(url)))
    }

    override fun onCategorySelected(category: Category) {
        openFeedback(category)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun openExternal(s: String?) {
        // activity!! throws if the fragment is detached when this runs.
        externalBrowser().open(activity!!, s)
    }
}

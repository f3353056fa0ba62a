/*
 * Lets the user enter a phone number, pick an operator and a SIM type, and then navigates to the
 * internet package list for that choice. The fragment acts as the Rx-driven view of
 * PresenterInternetPackage. It exposes subjects and observables for clicks, text changes,
 * pull-to-refresh, resume and permission events, and the presenter calls back into render methods
 * such as showOperators, showConfigs and showRecommendationList. The click and text streams are
 * only built in onViewCreated, so their accessors must not be called earlier. The operator is
 * chosen from the selector tabs or from a recommendation and stored in selectedOperator. A
 * SIM-type bottom sheet then calls onSimTypeSelected, which builds the navigation bundle.
 */
package com.prisalin.app.android.ui.internet.pakage.phone

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.view.RxView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.bill.config.RecommendationType
import com.prisalin.app.android.domain.model.internet.pakage.config.ResponseGetConfigInternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.OperatorsDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.domain.model.topUp.recommendation.TargetedCellNumberItemDomain
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.ui.topUp.PresenterPermission
import com.prisalin.app.android.ui.topUp.recommendation.FragmentBottomSheetTopUpRecommendation
import com.prisalin.app.android.view.operatorSelector.OperatorSelector
import com.prisalin.common.view.AppBarStateChangeListener
import com.prisalin.design_system.ButtonProgress
import com.prisalin.design_system.EditTextWithClear
import com.prisalin.navigation.model.bill.OperatorsView
import com.prisalin.navigation.model.bill.PrefixesView
import com.prisalin.skeleton.ListShimmerView
import contract.InternetPackageCallbacks
import com.prisalin.app.android.image.loader.ImageLoader
import internetpackage.CampaignDeepLink
import simtype.BottomSheetSelectSimType
import topup.ContactPickRequest
import internetpackage.ViewInternetPackage
import internetpackage.openDeepLink
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import operatorselector.OperatorSelectedListener
import org.koin.android.ext.android.inject
import com.prisalin.common.utils.PhoneNumber
import topup.PlateDetailsResult
import topup.TopUpRecommendationItem
import com.prisalin.common.utils.KeyboardUtils
import com.prisalin.app.android.util.getColorCompat
import app.common.util.extension.openAppSettings
import utils.setTextWithKeywords

/**
 * Implements several callback interfaces so the SIM-type sheet, the operator selector, the
 * recommendation sheet and the permission flow can all report back to this one fragment.
 */
class FragmentInternetPackage :
    FragmentBase(),
    ViewInternetPackage,
    BottomSheetSelectSimType.Listener,
    InternetPackageCallbacks,
    OperatorSelectedListener,
    PlateDetailsResult {
    /**
     * Receives the mask's extracted value, which is the digits without the mask's spaces, on every
     * edit; extractedPhoneNumber exposes it.
     */
    private val phoneSubject: PublishSubject<String> = PublishSubject.create<String>()
    /**
     * These three streams stay null until onViewCreated, and their accessors use !!, so reading
     * them before the view exists throws.
     */
    private var phoneTextChanges: Observable<String>? = null
    private var phoneSubmits: Observable<String>? = null
    private var imageClicks: Observable<Any>? = null
    /**
     * Starts as a subject that never emits and is replaced in onViewCreated, so unlike the streams
     * above, simInfoClicks never throws before view creation.
     */
    private var infoClicks: Observable<Any> = PublishSubject.create()
    /**
     * Keeps the last SIM-type sheet shown so onSimTypeSelected can dismiss it after navigating.
     */
    private var operatorSheet: BottomSheetSelectSimType? = null
    /**
     * Both flags only mirror the last value passed to showRecommendations and showShimmer.
     */
    private var listVisible = false
    private var shimmerVisible = false
    /**
     * Emits once on every onResume and is exposed through viewResumed.
     */
    private val visibleSubject: PublishSubject<Unit> = PublishSubject.create()
    private val dismissSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Emits true each time the user pulls to refresh.
     */
    private val refreshSubject: PublishSubject<Boolean> = PublishSubject.create()
    private val imageLoader: ImageLoader by inject()

    private var refreshing = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_internet_package, container, false)
    }

    /**
     * Emits on this subject each time notifyDismissed is called.
     */
    fun getDismissSubject(): PublishSubject<Unit> = dismissSubject

    override fun notifyDismissed() {
        getDismissSubject().onNext(Unit)
    }

    /**
     * Emits an empty string right after a permission dialog is shown or the contact picker is
     * launched, not when the dialog is later closed.
     */
    override fun permissionHandled(): Observable<String> = permissionDismissSubject

    /**
     * A second injected ImageLoader, used only for the banner; the recommendation rows use
     * imageLoader.
     */
    private val bannerLoader: ImageLoader by inject()
    private val presenter: PresenterInternetPackage by inject()
    /**
     * The named qualifier picks the contacts-permission binding of PresenterPermission.
     */
    private val presenterPermission: PresenterPermission by inject(org.koin.core.qualifier.named("permissionContactProvider"))
    /**
     * The last list given to showOperators; showSimTypes indexes it by selector tab position, so
     * its order must match the selector's tabs.
     */
    private var operators: List<OperatorsDomain>? = null
    private val operatorSelectionSubject: PublishSubject<OperatorEnum> = PublishSubject.create()
    /**
     * Set from a recommendation or from showSimTypes and read by navigateToOperatorList; while it
     * is null, navigation does nothing.
     */
    private var selectedOperator: OperatorsDomain? = null
    /**
     * Emits false on every resume and on requestReload, through loadRequests.
     */
    private val loadingSubject = PublishSubject.create<Boolean>()
    private val cellRecommendationSubject = PublishSubject.create<TargetedCellNumberItemDomain>()
    /**
     * Added to the adapter once in onViewCreated; showRecommendationList replaces its contents
     * through update.
     */
    private val recommendationItems = com.xwray.groupie.Section()
    private val permissionDismissSubject = PublishSubject.create<String>()
    private val contactsPermissionSubject = PublishSubject.create<String>()
    private val permissionGrantSubject = PublishSubject.create<String>()
    /**
     * As a BehaviorSubject it hands its latest value to each new subscriber. It starts at "EMPTY"
     * and is reset to it after a SIM type is chosen, so a later subscriber sees the sentinel
     * instead of an earlier contact number.
     */
    private val pickedNumberSubject = BehaviorSubject.createDefault<String>("EMPTY")

    /**
     * Builds the Rx streams and wires the views; setupToolbar runs first because it looks up views
     * through requireView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()

        requireView().findViewById<OperatorSelector>(R.id.selector_operator_package).operatorSelectedListener = this
        // Emits the displayed, mask-formatted text with spaces, unlike phoneSubject, which carries
        // the extracted digits.
        phoneTextChanges = com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(requireView().findViewById<EditTextWithClear>(R.id.editText_internet_package_phone_num)).map { it.editable().toString() }
        // With throttleFirst(1 s), the first click passes and any further clicks within the next
        // second are dropped.
        imageClicks = RxView.clicks(requireView().findViewById<ImageView>(R.id.imageview_sim_select)).throttleFirst(1, TimeUnit.SECONDS)
        // The number is read from the field at click time and normalised with trimPhoneNumber
        // before it reaches submitClicks.
        phoneSubmits = RxView.clicks(requireView().findViewById<ButtonProgress>(R.id.buttonProgress_next)).throttleFirst(1, TimeUnit.SECONDS).map { PhoneNumber(requireView().findViewById<EditTextWithClear>(R.id.editText_internet_package_phone_num).text.toString()).trimPhoneNumber() }
        infoClicks = RxView.clicks(requireView().findViewById<ImageView>(R.id.imageview_sim_info)).throttleFirst(1, TimeUnit.SECONDS)

        // getColorStateList returns null only for a missing resource; the !! assumes the color
        // state list exists.
        requireView().findViewById<ButtonProgress>(R.id.buttonProgress_next).setBackgroundTint(ContextCompat.getColorStateList(requireContext(), R.color.progress_button_color_states)!!)

        requireView().findViewById<EditTextWithClear>(R.id.editText_internet_package_phone_num).let {
            // The mask groups eleven digits as 4-3-4. For example, typing 01234567890 displays
            // "0123 456 7890" and passes "01234567890" as extractedValue.
            val maskWatcher =
                com.redmadrobot.inputmask.MaskedTextChangedListener(
                    "[0000] [000] [0000]",
                    it,
                    object : com.redmadrobot.inputmask.MaskedTextChangedListener.ValueListener {
                        override fun onTextChanged(
                            maskFilled: Boolean,
                            extractedValue: String,
                        ) {
                            phoneSubject.onNext(extractedValue)
                        }
                    },
                )
            // The same listener is registered as both text watcher and focus listener, because the
            // mask listener works in both roles.
            it.addTextChangedListener(maskWatcher)
            it.onFocusChangeListener = maskWatcher
        }

        // A Groupie adapter whose only group is recommendationItems, shown as a vertical list.
        val adapter = com.xwray.groupie.GroupAdapter<com.xwray.groupie.GroupieViewHolder>()
        adapter.add(recommendationItems)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    /**
     * Registers the presenters as lifecycle observers so they receive this fragment's lifecycle
     * events.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers added here are removed in onDestroy; the two lists must stay in step.
        lifecycle.addObserver(presenter)
        lifecycle.addObserver(presenterPermission)

        // A system back press navigates up, the same action as the toolbar home button.
        addBackPressCallback {
            findNavController().navigateUp()
        }
    }

    /**
     * Sets up the toolbar, the collapsing app bar and pull-to-refresh; it needs the view, so it
     * may only run from onViewCreated or later.
     */
    private fun setupToolbar() {
        if (activity is AppCompatActivity) {
            requireActivity().let {
                it as AppCompatActivity
                it.setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
                it.supportActionBar?.let { actionBar ->
                    actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white)
                    actionBar.setDisplayHomeAsUpEnabled(true)
                    actionBar.setDisplayShowHomeEnabled(true)
                }
            }
        }
        setHasOptionsMenu(true)
        // The refresh spinner starts at 80 px and settles at 200 px, below the collapsing header.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setProgressViewOffset(false, 80, 200)
        // When collapsed, the campaign text is made transparent, so the button keeps its space.
        // Pull-to-refresh is enabled only in the EXPANDED state; IDLE shows the text but leaves
        // refresh disabled.
        requireView().findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: AppBarStateChangeListener.State,
                verticalOffset: Int,
            ) {
                super.onStateChanged(appBarLayout, state, verticalOffset)
                if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    requireView().findViewById<MaterialButton>(R.id.button_campaign_balance).setTextColor(Color.TRANSPARENT)
                } else if (state == AppBarStateChangeListener.State.EXPANDED || state == AppBarStateChangeListener.State.IDLE) {
                    requireView().findViewById<MaterialButton>(R.id.button_campaign_balance).setTextColor(Color.WHITE)
                }
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isEnabled = (state == AppBarStateChangeListener.State.EXPANDED)
            }
        })
        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).let {
            it.setCollapsedTitleTypeface(ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num))
            it.setExpandedTitleTypeface(ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num))
        }
        // Each swipe gesture emits true on refreshSubject, which the presenter reads via
        // pullToRefresh.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            refreshSubject.onNext(true)
        }

        // Focusing the phone field collapses the app bar with animation, leaving more room for the
        // form.
        requireView().findViewById<EditTextWithClear>(R.id.editText_internet_package_phone_num).focusChange = {
            requireView().findViewById<AppBarLayout>(R.id.app_bar).setExpanded(false, true)
        }
    }

    /**
     * Throws if called before onViewCreated has built the stream.
     */
    override fun simSelectClicks(): Observable<Any> = imageClicks!!

    override fun viewResumed(): PublishSubject<Unit> = visibleSubject

    /**
     * Shows or hides the progress state of the next button.
     */
    override fun showSubmitLoading(loading: Boolean) {
        requireView().findViewById<ButtonProgress>(R.id.buttonProgress_next).setLoading(loading)
    }

    override fun setSubmitEnabled(enable: Boolean) {
        requireView().findViewById<ButtonProgress>(R.id.buttonProgress_next).isEnabled = enable
    }

    override fun submitClicks(): Observable<String> = phoneSubmits!!

    override fun phoneNumberTextChanges(): Observable<String> = phoneTextChanges!!

    override fun setOperatorSelectorEnabled(enable: Boolean) {
        requireView().findViewById<OperatorSelector>(R.id.selector_operator_package).isEnabled = enable
    }

    /**
     * Stores the list for showSimTypes and navigateToOperatorList and fills the selector in the
     * same order.
     */
    override fun showOperators(operators: List<OperatorsDomain>) {
        this.operators = operators
        requireView().findViewById<OperatorSelector>(R.id.selector_operator_package).setOperators(operators)
    }

    override fun operatorSelected(): Observable<OperatorEnum> = operatorSelectionSubject

    /**
     * A null operatorId is ignored. Otherwise the id becomes an OperatorEnum and goes through
     * selectOperator, which reselects the tab and emits on operatorSelectionSubject.
     */
    override fun onOperatorSelected(
        operatorDomain: OperatorsDomain,
        type: Int,
    ) {
        operatorDomain.operatorId?.let {
            val operator = OperatorEnum.getOperatorBy(it)
            selectOperator(operator)
        }
    }

    override fun simInfoClicks(): Observable<Any> = infoClicks

    /**
     * Fills the header from the config. The campaign button is shown only when the campaign is
     * enabled, but its text, icon and deep-link click are set in every case.
     */
    override fun showConfigs(configs: ResponseGetConfigInternetPackageDomain) {
        configs.campaignInfo.let { campaign ->
            requireView().findViewById<MaterialButton>(R.id.button_campaign_balance).isVisible = campaign.isEnable
            requireView().findViewById<MaterialButton>(R.id.button_campaign_balance).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(requireContext(), R.drawable.ic_gift_cash_back), null)
            requireView().findViewById<MaterialButton>(R.id.button_campaign_balance).text = campaign.title
            requireView().findViewById<MaterialButton>(R.id.button_campaign_balance).setOnClickListener {
                openDeepLink(CampaignDeepLink.fromCampaign(campaign.type, campaign.title))
            }

            // Falls back to the default title string when the config title is null.
            requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = configs.title ?: getString(R.string.fragment_internet_package_title)
            bannerLoader.load(
                configs.bannerId,
                placeholder = R.color.grey_3,
                imageView = requireView().findViewById(R.id.image_view_banner),
            )

            // A null or empty note falls back to the default description, and null keywords become
            // an empty list, so setTextWithKeywords always gets a text.
            val description = configs.description
            val note = description.note
            requireView().findViewById<TextView>(R.id.text_view_internet_operator_description).setTextWithKeywords(
                note?.takeIf { it.isNotEmpty() } ?: getString(R.string.top_up_operator_description),
                description.keywords ?: emptyList(),
            )
            requireView().findViewById<ImageView>(R.id.imageview_internet_package_icon).isVisible = true
        }
    }

    /**
     * Stores the flag and mirrors it on the swipe layout's spinner.
     */
    override fun showRefreshing(loading: Boolean) {
        this.refreshing = loading
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = refreshing
    }

    /**
     * On the positive button, this emits READ_CONTACTS on permissionGrantSubject, read via
     * requestPermission. The dismiss event below fires as soon as the dialog is shown, because
     * show does not wait for the user.
     */
    override fun showPermissionRationaleDialog(permissionName: String) {
        val typeface = ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        MaterialDialog.Builder(requireContext())
            .typeface(typeface, typeface)
            .title(R.string.permission_contacts)
            .positiveText(R.string.permission_button_positive)
            .onPositive { _, _ ->
                permissionGrantSubject.onNext(Manifest.permission.READ_CONTACTS)
            }
            .negativeText(R.string.permission_button_negative)
            .negativeColor(ContextCompat.getColor(requireContext(), R.color.black_50))
            .positiveColor(ContextCompat.getColor(requireContext(), R.color.primary_light))
            .customView(R.layout.dialog_permission, false)
            .show().customView!!.let {
                // Fills the custom dialog layout with the contacts description and its Lottie
                // animation.
                it.findViewById<TextView>(R.id.textView_dialog_description).text =
                    getString(R.string.permission_contacts_description)
                it.findViewById<LottieAnimationView>(R.id.imageView_dialog_icon).setAnimation(
                    getString(
                        R.string.lottie_contacts,
                    ),
                )
            }
        permissionDismissSubject.onNext("")
    }

    /**
     * Unlike the rationale dialog, the positive button here opens the app's system settings and
     * emits no grant request.
     */
    override fun showPermissionSettingDialog(permissionName: String) {
        layoutInflater.inflate(R.layout.layout_permission, null)
            .findViewById<TextView>(R.id.textView_permission_desc).text =
            getString(R.string.permission_desc_contacts_setting, getString(R.string.contacts), getString(R.string.contacts))
        val typeface = ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        MaterialDialog.Builder(requireContext())
            .typeface(typeface, typeface)
            .title(R.string.permission_contacts)
            .positiveText(R.string.permission_button_setting)
            .onPositive { _, _ -> context?.openAppSettings() }
            .negativeText(R.string.permission_button_negative)
            .negativeColor(ContextCompat.getColor(requireContext(), R.color.black_50))
            .customView(R.layout.dialog_permission, false)
            .show().customView!!.let {
                it.findViewById<TextView>(R.id.textView_dialog_description).text =
                    getString(R.string.permission_desc_contacts_setting, getString(R.string.contacts), getString(R.string.contacts))
                it.findViewById<LottieAnimationView>(R.id.imageView_dialog_icon).setAnimation(
                    getString(
                        R.string.lottie_contacts,
                    ),
                )
            }
        permissionDismissSubject.onNext("")
    }

    /**
     * setText also runs the text watchers, so the mask listener and the text-change stream both
     * see the new number.
     */
    override fun setPhoneNumber(it: String) {
        requireView().findViewById<EditTextWithClear>(R.id.editText_internet_package_phone_num).setText(it, TextView.BufferType.EDITABLE)
    }

    /**
     * Emits READ_CONTACTS on contactsPermissionSubject, which is exposed through checkPermission.
     */
    override fun requestContactsPermission() {
        contactsPermissionSubject.onNext(Manifest.permission.READ_CONTACTS)
    }

    /**
     * Shows the title and replaces the rows. Each row gets two callbacks: one pushes the item into
     * recommendationClicks, the other opens the recommendation bottom sheet.
     */
    override fun showRecommendationList(cellNumbers: List<TargetedCellNumberItemDomain>) {
        requireView().findViewById<TextView>(R.id.textView_recommendation_title).isVisible = true
        recommendationItems.update(cellNumbers.map {
            TopUpRecommendationItem(it, imageLoader, { item ->
                recommendationClicks().onNext(item)
            }, { item ->
                val recommendationDialog = FragmentBottomSheetTopUpRecommendation.create(item, RecommendationType.INTERNET_PACKAGE)
                // Sets this fragment as target with request code 256 and shows the sheet in the
                // parent fragment manager with an empty tag.
                recommendationDialog.setTargetFragment(this, 256)
                recommendationDialog.show(parentFragmentManager, "")
            })
        })
    }

    override fun onRecommendationSelected(
        internetRecommendation: TargetedCellNumberItemDomain,
        pickedOperators: List<SimType>?,
        pickedSIMCardIndex: Int?,
    ) {
        // If no operator has the recommendation's name, or operators is still null, the chain is
        // skipped and selectedOperator keeps its previous value.
        operators?.firstOrNull { it.name == internetRecommendation.operator.operator.name }?.let {
            selectedOperator = it
        }
        // Without a SIM index, the SIM-type sheet opens for the recommendation's number, but only
        // when an operator with the same name exists. With an index, the flow navigates directly.
        if (pickedSIMCardIndex == null) {
            val cellNumber = internetRecommendation.cellNumber
            operators?.firstOrNull { it.name == internetRecommendation.operator.operator.name }?.let {
                operatorSheet = BottomSheetSelectSimType.newInstance(pickedOperators, cellNumber)
                operatorSheet?.show(childFragmentManager, "BOTTOM_SHEET_OPERATOR")
            }
        } else {
            // If the index maps to no SimType, the method returns without navigating.
            navigateToOperatorList(pickedSIMCardIndex.toSimType() ?: return, internetRecommendation.cellNumber)
        }
    }

    private fun Int.toSimType() = SimType.valueOf(this)

    /**
     * Navigates first, then dismisses the sheet, then resets the picked contact to "EMPTY" so it
     * is not reused.
     */
    override fun onSimTypeSelected(
        simType: SimType,
        cellNumber: String,
    ) {
        navigateToOperatorList(simType, cellNumber)
        operatorSheet?.dismiss()
        pickedNumberSubject.onNext("EMPTY")
    }

    /**
     * Stores the flag and shows or hides the shimmer placeholder to match.
     */
    override fun showShimmer(loading: Boolean) {
        shimmerVisible = loading
        requireView().findViewById<ListShimmerView>(R.id.list_internet_package_shimmer).isVisible = shimmerVisible
    }

    /**
     * Shows or hides the list together with its title.
     */
    override fun showRecommendations(enable: Boolean) {
        listVisible = enable
        requireView().findViewById<RecyclerView>(R.id.recycler_view).isVisible = listVisible
        requireView().findViewById<TextView>(R.id.textView_recommendation_title).isVisible = listVisible
    }

    /**
     * On false, the error is cleared only when one is set. For example, an empty or null error
     * leaves the layout untouched.
     */
    override fun showPhoneNumberError(error: Boolean) {
        if (error) {
            requireView().findViewById<TextInputLayout>(R.id.textlayout_phone_number).error = getString(R.string.phone_number_is_invalid)
        } else {
            if (requireView().findViewById<TextInputLayout>(R.id.textlayout_phone_number).error?.isNotEmpty() == true) {
                requireView().findViewById<TextInputLayout>(R.id.textlayout_phone_number).error = null
            }
        }
    }

    /**
     * Shows the selector, selects the tab and emits the operator; onOperatorSelected also uses
     * this path.
     */
    fun selectOperator(operator: OperatorEnum) {
        requireView().findViewById<OperatorSelector>(R.id.selector_operator_package).isVisible = true
        requireView().findViewById<OperatorSelector>(R.id.selector_operator_package).setTabSelected(operator)
        operatorSelectionSubject.onNext(operator)
    }

    /**
     * A null operator is ignored. Unlike selectOperator, this only moves the tab and emits
     * nothing.
     */
    override fun selectOperatorTab(selectedOperator: OperatorEnum?) {
        selectedOperator?.let {
            requireView().findViewById<OperatorSelector>(R.id.selector_operator_package).setTabSelected(it)
        }
    }

    /**
     * Does nothing when the view is already gone.
     */
    override fun hideKeyboard() {
        view?.let {
            KeyboardUtils.hideKeyboard(it)
        }
    }

    /**
     * Detaches the support action bar, so the activity no longer holds the toolbar of the
     * destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        activity.let {
            if (it is AppCompatActivity) {
                it.setSupportActionBar(null)
            }
        }
    }

    override fun recommendationClicks(): PublishSubject<TargetedCellNumberItemDomain> {
        return cellRecommendationSubject
    }

    /**
     * Each resume emits on visibleSubject, pushes false into loadingSubject and restores the
     * status bar style.
     */
    override fun onResume() {
        super.onResume()
        visibleSubject.onNext(Unit)
        loadingSubject.onNext(false)
        setStatusBarStyle(R.color.colorPrimary, true, true)
    }

    /**
     * Emits the same false value on loadingSubject that onResume sends.
     */
    override fun requestReload() {
        loadRequests().onNext(false)
    }

    /**
     * Falls back to Color.WHITE when the fragment has no context.
     */
    override fun themeColor(): Int = context?.getColorCompat(android.R.color.white) ?: Color.WHITE

    /**
     * Home navigates up, but the super result is still returned, so other handlers may also see
     * the item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            findNavController().navigateUp()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun loadRequests(): PublishSubject<Boolean> {
        return loadingSubject
    }

    override fun pullToRefresh(): PublishSubject<Boolean> {
        return refreshSubject
    }

    override fun onDestroy() {
        // Removed before super.onDestroy, mirroring the additions in onCreate.
        lifecycle.removeObserver(presenter)
        lifecycle.removeObserver(presenterPermission)
        super.onDestroy()
    }

    override fun pickedContactNumber(): BehaviorSubject<String> = pickedNumberSubject

    override fun extractedPhoneNumber(): Observable<String> = phoneSubject

    /**
     * Starts the system picker for phone contacts; the chosen row arrives in onActivityResult
     * under ContactPickRequest's request code.
     */
    override fun onPermissionGranted(permissionName: String) {
        val intent = Intent(
            Intent.ACTION_PICK,
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        )
        startActivityForResult(intent, ContactPickRequest.requestCode())
        permissionDismissSubject.onNext("")
    }

    override fun checkPermission(): Observable<String> {
        return contactsPermissionSubject
    }

    override fun requestPermission(): Observable<String> {
        return permissionGrantSubject
    }

    /**
     * Null data, another request code or a non-OK result are ignored. For a matching pick, the
     * contact URI is queried and its NUMBER column is pushed to pickedNumberSubject.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        data?.let {
            if (requestCode == ContactPickRequest.requestCode() && resultCode == Activity.RESULT_OK) {
                context?.let { context ->
                    val contactUri = data.data
                    val cursor = contactUri?.let { it1 -> context.contentResolver.query(it1, null, null, null, null) }
                    try {
                        // Move to first row
                        cursor?.moveToFirst()

                        // A null cursor or one with no rows emits nothing; the finally block
                        // closes the cursor either way.
                        if (cursor != null && cursor.count != 0) {
                            val columnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                            val phoneNumber = cursor.getString(columnIndex)
                            pickedNumberSubject.onNext(phoneNumber)
                        }
                    } finally {
                        cursor?.close()
                    }
                }
            }
        }
    }

    /**
     * currentTab -1 means no tab is selected, and then nothing happens. Otherwise the tab position
     * picks the operator, for example tab 1 gives operators[1], and the sheet opens with the
     * trimmed number from the field.
     */
    override fun showSimTypes(list: List<SimType>?) {
        val index = requireView().findViewById<OperatorSelector>(R.id.selector_operator_package).currentTab.takeIf { it != -1 }
        index?.let { position ->
            operators?.let { operators ->
                selectedOperator = operators[position]
                operatorSheet =
                    BottomSheetSelectSimType.newInstance(
                        list,
                        PhoneNumber(requireView().findViewById<EditTextWithClear>(R.id.editText_internet_package_phone_num).text.toString()).trimPhoneNumber(),
                    )
                operatorSheet?.show(childFragmentManager, "BOTTOM_SHEET_OPERATOR")
            }
        }
    }

    /**
     * Navigates only when both selectedOperator and operators are set. The operator is converted
     * to OperatorsView, with each prefix mapped to a PrefixesView holding its value and its types'
     * simType, and passed with the number and SIM type.
     */
    fun navigateToOperatorList(
        simType: SimType,
        cellNumber: String,
    ) {
        selectedOperator?.let { operator ->
            operators?.let {
                navigateTo(
                    R.id.action_internet_package_to_internet_package_list,
                    bundleOf(
                        "BUNDLE_PHONE_NUMBER" to cellNumber,
                        "BUNDLE_OPERATOR" to OperatorsView(operator.name, operator.description, operator.operatorId, operator.prefixes?.map { prefix -> PrefixesView(prefix.value, prefix.types?.map { it.simType }) }, operator.colorRange, operator.imageId),
                        "BUNDLE_SIM_TYPE" to simType.simType,
                    ),
                )
            }
        }
    }
}

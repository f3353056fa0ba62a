/*
 * Runs the top-up screen: a masked phone field, an operator selector, a two-column grid of saved
 * numbers, an amount bottom sheet, a campaign button and a flow for picking a phone number from
 * contacts. The three injected presenters are added as lifecycle observers in onCreate and removed
 * in onDestroy. User actions reach them through PublishSubjects and throttled click streams that
 * the view methods return, and the presenters render results by calling those same methods back.
 * The click streams are built in onViewCreated, so the methods that return them must not be read
 * before the view exists.
 */
package com.prisalin.app.android.ui.topUp

import com.prisalin.app.android.analytics.AnalyticsTracker
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.prisalin.app.android.R
import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpConfigDomain
import com.prisalin.app.android.domain.model.bill.config.RecommendationType
import com.prisalin.app.android.domain.model.internet.pakage.phone.OperatorsDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.domain.model.topUp.recommendation.TargetedCellNumberItemDomain
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.ui.topUp.amount.FragmentTopUpAmountBottomSheet
import com.prisalin.app.android.ui.topUp.recommendation.FragmentBottomSheetTopUpRecommendation
import com.prisalin.common.view.AppBarStateChangeListener
import com.prisalin.navigation.model.bill.TopUpConfirmParams
import com.prisalin.navigation.model.topup.TopUpInfoOs
import com.prisalin.navigation.model.topup.TopupBottomSheetParams
import com.prisalin.app.android.image.loader.ImageLoader
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_top_up.*
import operatorselector.OperatorSelectedListener
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import com.prisalin.common.utils.PhoneNumber
import plate.PlateDetailsResult
import recommend.ViewRecommendation
import com.jakewharton.rxbinding2.view.RxView.clicks
import simtype.BottomSheetSelectSimType
import com.prisalin.app.android.ui.topUp.FragmentTopUpDirections
import topup.ContactPickRequest
import topup.TopUpRecommendationItem
import topup.ViewPermission
import topup.TopUpScreen
import topup.ViewTopUpUserPhone
import com.prisalin.app.android.util.getColorCompat
import com.prisalin.common.extension.hideKeyboard
import app.common.util.extension.openAppSettings
import utils.setText
import com.prisalin.common.extension.show

/**
 * Implements each listener and view contract directly, so the recommendation sheet, amount sheet,
 * sim-type sheet and operator selector all call back into this one fragment.
 */
class FragmentTopUp : FragmentBase(), TopUpScreen, ViewTopUpUserPhone, ViewPermission, View.OnClickListener,
    OperatorSelectedListener, ViewRecommendation, PlateDetailsResult, BottomSheetSelectSimType.Listener,
    topup.PlateDetailsResult {


    /**
     * selectOperator emits here, and selectedOperator() hands out a distinctUntilChanged view of
     * it, so choosing the tab that is already selected reaches subscribers only once.
     */
    private val operatorSelected = PublishSubject.create<OperatorEnum>()
    /**
     * Emits the picked contact's phone number with its display name, read in onActivityResult.
     */
    private val contactSelected = PublishSubject.create<Pair<PhoneNumber, String>>()
    /**
     * lateinit, assigned in onViewCreated, so calling continueClicked() before the view is created
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var next: Observable<Any>
    /**
     * Stays null until onViewCreated, and amountClicked() returns it as it stands.
     */
    private var amountClicks: Observable<Any>? = null
    private lateinit var setUserPhone: Observable<Any>

    /**
     * Set only by showRecommendations, so it tracks whether the recommendation list and its title
     * are visible.
     */
    private var operatorsVisible: Boolean = false
    private val bannerImages = mutableListOf<ImageView>()
    private var refreshing: Boolean = false

    /**
     * Receives the digits extracted by the phone mask on each text change, with the mask's spaces
     * removed.
     */
    private val phoneNumber = PublishSubject.create<String>()
    private val userPhoneInput = PublishSubject.create<String>()

    /**
     * Created once per fragment instance, so it outlives the view and is re-added to a fresh
     * GroupAdapter on each onViewCreated.
     */
    private val recommendationAdapter = com.xwray.groupie.Section()

    private var shimmerVisible = false

    private val presenterTopUp: PresenterTopUp by inject()
    private val presenterTopUpUserPhone: PresenterTopUpUserPhone by inject()
    private val imageLoader: ImageLoader by inject()
    /**
     * Resolved under the "permissionContactProvider" qualifier rather than by type alone.
     */
    private val presenterPermission: PresenterPermission by inject(named("permissionContactProvider"))
    private val bannerImageLoader: ImageLoader by inject()
    /**
     * Resolved eagerly with get while the fragment is constructed, unlike the lazy inject
     * delegates above.
     */
    private val firebase: AnalyticsTracker = get(named("firebase"))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_top_up, container, false)
    }

    /**
     * Removes the presenters in the reverse of the order onCreate added them.
     */
    override fun onDestroy() {
        lifecycle.removeObserver(presenterPermission)
        lifecycle.removeObserver(presenterTopUpUserPhone)
        lifecycle.removeObserver(presenterTopUp)
        super.onDestroy()
    }

    override fun closeKeyboard() {
        view?.hideKeyboard()
    }

    /**
     * Unsets the support action bar that setupCollapsingToolbar pointed at this view's toolbar, so
     * the activity does not keep the destroyed view's toolbar.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        bannerImages.clear()
        (activity as? AppCompatActivity)?.setSupportActionBar(null)
    }

    /**
     * Also called from onOperatorSelected, so a tab tap and a presenter-driven choice both end in
     * the same emission.
     */
    override fun selectOperator(operator: OperatorEnum) {
        operator_selector_top_up.visibility = View.VISIBLE
        operator_selector_top_up.setTabSelected(operator)
        operatorSelected.onNext(operator)
    }

    /**
     * Turns a retry callback into an emission on the retry() stream.
     */
    override fun onRetry() {
        retry().onNext(Unit)
    }

    override fun enableState(): PublishSubject<Boolean> = enabledSubject
    override fun setContinueEnabled(enable: Boolean) {
        button_top_up_continue.isEnabled = enable
    }

    override fun retry(): PublishSubject<Unit> = backSubject
    override fun contactPicked(): Observable<Pair<PhoneNumber, String>> = contactSelected
    override fun closeClicked(): PublishSubject<Unit> = closeSubject

    /**
     * Pushes false through the same subject enableState() returns.
     */
    override fun resetEnableState() {
        enableState().onNext(false)
    }

    /**
     * Treats the home arrow as a close request, yet still returns the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            closeClicked().onNext(Unit)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun toolbarTextColor(): Int {
        return context?.getColorCompat(android.R.color.white) ?: -1
    }

    /**
     * Signals resume first, then pushes false on the enable stream, so continuing stays disabled
     * until a subscriber enables it again.
     */
    override fun onResume() {
        super.onResume()
        resumed().onNext(Unit)
        enableState().onNext(false)
        setStatusBarStyle(R.color.colorPrimary, true, true)
    }

    /**
     * Fills the field, marks it as the user's own number and emits a signal on userPhoneSet(); the
     * value 1 carries no meaning beyond the signal.
     */
    override fun showUserPhone(phoneNumber: String) {
        setPhoneNumber(phoneNumber)
        text_input_layout_top_up_phone_number.setHelperText(getString(R.string.user_phone_number))
        userPhoneSubject.onNext(1)
    }


    override fun showUserPhoneHelper() {
        text_input_layout_top_up_phone_number.setHelperText(getString(R.string.user_phone_number))
    }

    /**
     * A non-null error is always shown. A null error clears the field only while the helper text
     * is empty, so with helper text present a null does nothing.
     */
    override fun showPhoneError(error: String?) {
        if (error != null || text_input_layout_top_up_phone_number.helperText.isNullOrEmpty())
            text_input_layout_top_up_phone_number.setError(error)
    }

    override fun confirmParams(): PublishSubject<TopUpConfirmParams> = confirmSubject

    override fun targetedCellNumberSelected(): PublishSubject<TargetedCellNumberItemDomain> = targetSubject

    /**
     * Attaches the presenters before the view exists and routes the system back press to the same
     * close stream as the home arrow.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenterPermission)
        lifecycle.addObserver(presenterTopUpUserPhone)
        lifecycle.addObserver(presenterTopUp)
        addBackPressCallback {
            closeClicked().onNext(Unit)
        }
    }

    override fun simTypeSelected(): PublishSubject<SimType> = simTypeChangeSubject
    override fun simTypeClicked(): Observable<Any> = simTypeSubject
    override fun setUserPhoneClicked(): Observable<Any> = setUserPhone
    override fun userPhoneSet(): Observable<Any> = userPhoneSubject
    override fun continueClicked(): Observable<Any> = next
    /**
     * Toggles the continue button's loading state.
     */
    override fun showLoading(show: Boolean) {
        button_top_up_continue.setLoading(show)
    }

    override fun setOperators(operators: List<OperatorsDomain>) {
        operator_selector_top_up.setOperators(operators)
    }

    /**
     * Replaces the grid contents. Each saved number becomes a groupie item whose tap emits on
     * targetedCellNumberSelected() and whose delete action opens the recommendation sheet.
     */
    override fun topUpRecommendation(targetedCellNumber: List<TargetedCellNumberItemDomain>) {
        recommendationAdapter.update(targetedCellNumber.map {
            TopUpRecommendationItem(
                targetedCellNumberItemDomain = it,
                imageLoader = imageLoader,
                selectedItem = { item -> targetedCellNumberSelected().onNext(item) },
                deleteItem = { item -> showRecommendationBottomSheet(item) }
            )
        })
    }

    /**
     * The target fragment is set so the sheet can call back onDialogClosed or
     * onRecommendationChanged; fragmentManager!! throws if the fragment is detached.
     */
    private fun showRecommendationBottomSheet(item: TargetedCellNumberItemDomain) {
        FragmentBottomSheetTopUpRecommendation.create(
            item,
            RecommendationType.TOP_UP
        ).let { fragment ->
            fragment.setTargetFragment(this, 257)
            fragment.show(fragmentManager!!, "")
        }
    }

    // A saved number's sheet or rename dialog closed after a change: the saved numbers are asked for again.
    override fun onDialogClosed() {
        // Emits false, while a swipe-to-refresh emits true on the same subject, so a subscriber
        // can tell the two sources apart.
        refresh().onNext(false)
    }

    override fun onRecommendationChanged() = onDialogClosed()

    /**
     * Returns null if read before onViewCreated.
     */
    override fun amountClicked(): Observable<Any>? = amountClicks

    override fun showError(error: String) {
        showSnackbar(error)
    }

    override fun campaignClicked(): PublishSubject<ResponseTopUpConfigDomain.CampaignInfo> = campaignSubject

    /**
     * Shows the campaign button only when the campaign is enabled, but sets its icon, title and
     * click listener in both cases.
     */
    override fun showConfig(configs: ResponseTopUpConfigDomain) {
        configs.campaignInfo.let { campaign ->
            val layout = button_campaign

            layout.visibility = if (campaign.isEnable) View.VISIBLE else View.GONE

            val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_gift_cash_back)
            layout.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
            layout.text = campaign.title
            layout.setOnClickListener {
                campaignClicked().onNext(campaign)
            }
        }
        // Falls back to the built-in string when the config has no title.
        collapsing_toolbar.title = configs.title ?: getString(R.string.buy_charge)
        bannerImageLoader.load(configs.bannerId, placeholder = R.color.grey_3, imageView = image_view_banner)
        // A null or empty note falls back to the default description, and null keywords become an
        // empty list before setText highlights them.
        configs.description.let {
            image_view_operator_description.visibility = View.VISIBLE
            setText(
                textView = text_view_top_up_operator_description,
                text = it.note?.takeIf { note -> note.isNotEmpty() } ?: getString(R.string.top_up_operator_description),
                keywords = it.keywords.orEmpty()
            )
        }

    }

    override fun showShimmer(show: Boolean) {
        shimmerVisible = show
        shimmer_top_up_recommendation.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Shows or hides the recommendation grid and its title together.
     */
    override fun showRecommendations(show: Boolean) {
        operatorsVisible = show
        recycler_view_top_up_recommendation.visibility = if (operatorsVisible) View.VISIBLE else View.GONE
        text_view_top_up_recommendation_title.visibility = if (operatorsVisible) View.VISIBLE else View.GONE
    }

    /**
     * Shared by swipe-to-refresh (true) and the closing of a saved-number sheet (false).
     */
    override fun refresh(): PublishSubject<Boolean> {
        return phoneSubmitSubject
    }

    /**
     * Each call wraps the same subject in a new distinctUntilChanged. A PublishSubject does not
     * replay, so digits typed before a subscriber attaches are not delivered to it.
     */
    override fun phoneNumberChanged(): Observable<String> {
        return phoneNumber.distinctUntilChanged()
    }

    override fun setOperatorSelectorEnabled(show: Boolean) {
        operator_selector_top_up.isEnabled = show
    }

    /**
     * A null or empty name clears the helper text; otherwise the formatted "selected contact"
     * string becomes the helper.
     */
    override fun showSelectedContact(phoneNumber: String?) {
        text_input_layout_top_up_phone_number.helperText = if (!phoneNumber.isNullOrEmpty()) java.lang.String.format(Locale.getDefault(), "%s", getString(R.string.selectedContact).format(phoneNumber)) else ""
        // keep the selected contact's name on a single line
        if (!phoneNumber.isNullOrEmpty()) {
            // Looks up the helper TextView that the Material text input layout creates by its own
            // id and cuts it to one line ending in an ellipsis.
            text_input_layout_top_up_phone_number.findViewById<TextView>(R.id.textinput_helper_text).setLines(1)
            text_input_layout_top_up_phone_number.findViewById<TextView>(R.id.textinput_helper_text).ellipsize =
                TextUtils.TruncateAt.END
        }
    }

    /**
     * Repeated selections of the same operator are dropped here.
     */
    override fun selectedOperator(): Observable<OperatorEnum> {
        return operatorSelected.distinctUntilChanged()
    }

    /**
     * The flag mirrors the spinner's state.
     */
    override fun showRefreshing(show: Boolean) {
        refreshing = show
        swipe_refresh_top_up.isRefreshing = refreshing
    }

    override fun resumed(): PublishSubject<Unit> = resetSubject
    /**
     * Opens the system picker over phone-number rows, and the choice returns in onActivityResult
     * under ContactPickRequest.code(). With no app to handle the pick, it navigates to the in-app
     * contacts screen instead. Either way it then emits on permissionFlowFinished().
     */
    override fun onPermissionGranted(permissionName: String) {
        try {
            val contactIntent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
            startActivityForResult(contactIntent, ContactPickRequest.code())
        } catch (e: ActivityNotFoundException) {
            navigate(R.id.action_topup_to_contacts)
        }
        permissionDenied.onNext("")
    }

    /**
     * Shows a dialog whose positive button opens this app's system settings page, then signals on
     * permissionFlowFinished().
     */
    override fun showPermissionSettingDialog(permissionName: String) {
        val layout = layoutInflater.inflate(R.layout.layout_permission, null)
        layout.findViewById<TextView>(R.id.textView_permission_desc).text = getString(R.string.permission_desc_contacts_setting, getString(R.string.contacts), getString(R.string.contacts))
        val tf = ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        // show() returns the dialog, and customView!! is the inflated dialog_permission layout
        // whose description and animation are filled below.
        val dialog = MaterialDialog.Builder(requireContext())
            .typeface(tf, tf)
            .title(R.string.permission_contacts)
            .positiveText(R.string.permission_button_setting)
            .onPositive { _, _ -> context?.openAppSettings() }
            .negativeText(R.string.permission_button_negative)
            .negativeColor(ContextCompat.getColor(requireContext(), R.color.black_50))
            .customView(R.layout.dialog_permission, false)
            .show().customView!!
        dialog.findViewById<TextView>(R.id.textView_dialog_description).text = getString(R.string.permission_desc_contacts_setting, getString(R.string.contacts), getString(R.string.contacts))
        dialog.findViewById<LottieAnimationView>(R.id.imageView_dialog_icon).setAnimation(getString(R.string.lottie_contacts))
        permissionDenied.onNext("")
    }

    /**
     * Explains the contacts permission. Only the positive button emits READ_CONTACTS on
     * requestPermission(); the negative button just dismisses the dialog.
     */
    override fun showPermissionRationale(permissionName: String) {
        val tf = ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        val dialog = MaterialDialog.Builder(requireContext())
            .typeface(tf, tf)
            .title(R.string.permission_contacts)
            .positiveText(R.string.permission_button_positive)
            .onPositive { _, _ ->
                contactsPermissionRequest.onNext(android.Manifest.permission.READ_CONTACTS)
            }
            .negativeText(R.string.permission_button_negative)
            .negativeColor(ContextCompat.getColor(requireContext(), R.color.black_50))
            .positiveColor(ContextCompat.getColor(requireContext(), R.color.primary_light))
            .customView(R.layout.dialog_permission, false)
            .show().customView!!
        dialog.findViewById<TextView>(R.id.textView_dialog_description)
        .text = getString(R.string.permission_contacts_description)
        dialog.findViewById<LottieAnimationView>(R.id.imageView_dialog_icon)
        .setAnimation(getString(R.string.lottie_contacts))
        // Emitted as soon as the dialog is shown, not when it is answered.
        permissionDenied.onNext("")
    }

    /**
     * Emits READ_CONTACTS on the stream returned by checkPermission().
     */
    override fun checkContactsPermission() {
        permissionGranted.onNext(android.Manifest.permission.READ_CONTACTS)
    }

    override fun checkPermission(): Observable<String> = permissionGranted
    override fun requestPermission(): Observable<String> = contactsPermissionRequest
    override fun permissionFlowFinished(): Observable<String> = permissionDenied
    /**
     * Sets text only when it differs, because setText fires the mask's TextWatcher and would push
     * the same digits again.
     */
    override fun setPhoneNumber(phoneNumber: String) {
        if (phoneNumber != editText_top_up_phone_num.text.toString()) editText_top_up_phone_num.setText(phoneNumber, TextView.BufferType.EDITABLE)
    }

    /**
     * The cell number from the sheet is ignored; only the sim type is forwarded.
     */
    override fun onSimTypeSelected(simType: SimType, cellNumber: String) {
        simTypeSelected().onNext(simType)
    }

    /**
     * Calls setStarted(false) before leaving for confirmation; onAmountSheetDismissed sets it back
     * to true.
     */
    override fun navigateToConfirm(topUpConfirmParams: TopUpConfirmParams) {
        presenterTopUp.setStarted(false)
        navigate(
            R.id.action_topup_to_topup_confirm,
            bundleOf("info" to topUpConfirmParams)
        )
    }

    /**
     * Forwards the amount sheet's result to confirmParams() rather than navigating directly.
     */
    override fun onAmountSelected(topUpConfirmParams: TopUpConfirmParams) {
        confirmParams().onNext(topUpConfirmParams)
    }

    override fun onAmountSheetDismissed() {
        presenterTopUp.setStarted(true)
    }

    /**
     * Opens the amount sheet unless one is already showing.
     */
    override fun showAmountBottomSheet(
        info: TopUpInfoOs,
        operator: OperatorEnum,
        phoneNumber: String,
        colorRange: IntArray,
        imageId: String
    ) {
        // The same tag expression is used here and in show below, so this lookup finds a sheet
        // this method opened.
        val currentFragment = fragmentManager!!.findFragmentByTag(FragmentTopUpAmountBottomSheet::javaClass.name)
        // A new sheet is created only when no fragment has the tag or isAdded is false for the one
        // found.
        if (currentFragment == null || !currentFragment.isAdded) {
            // Passes the operator both as its enum name and as its numeric code turned into a
            // string.
            val fragment = FragmentTopUpAmountBottomSheet.newInstance(
                TopupBottomSheetParams(
                    info,
                    operator.name,
                    colorRange,
                    phoneNumber,
                    imageId,
                    operatorType = operator.code.toString()
                )
            )
            // The target fragment lets the sheet reach this fragment through getTargetFragment to
            // report the amount or its dismissal.
            fragment.setTargetFragment(this, 100)
            fragment.show(fragmentManager!!, FragmentTopUpAmountBottomSheet::javaClass.name)
        }
    }

    /**
     * A null sim type opens a sheet offering post-paid, pre-paid and data, and the choice returns
     * through onSimTypeSelected. A known type is emitted directly, and if toSimType returns null
     * nothing is emitted.
     */
    override fun showSimTypeSelection(simType: Int?, cellNumber: String) {
        if (simType == null) BottomSheetSelectSimType.newInstance(
            listOf(
                SimType.POST_PAID,
                SimType.PRE_PAID,
                SimType.DATA
            ), cellNumber
        ).show(childFragmentManager, "") else {
            simTypeSelected().onNext(toSimType(simType) ?: return)
        }
    }

    /**
     * An operator without an id is ignored.
     */
    override fun onOperatorSelected(operatorDomain: OperatorsDomain, position: Int) {
        selectOperator(OperatorEnum.getOperatorBy(operatorDomain.operatorId ?: return))
    }

    override fun navigateToCampaign(campainInfo: ResponseTopUpConfigDomain.CampaignInfo) {
        navigateWithDirection(FragmentTopUpDirections.actionToCampaign(campainInfo.type, campainInfo.title))
    }

    override fun close() {
        findNavController().navigateUp()
    }

    /**
     * Runs once per view from onViewCreated: installs the toolbar as the action bar with a close
     * icon and wires the app-bar, refresh and focus behaviour.
     */
    private fun setupCollapsingToolbar() {
        (activity as? AppCompatActivity)?.let {
            it.setSupportActionBar(toolbar)
            it.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white)
            it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            it.supportActionBar?.setDisplayShowHomeEnabled(true)
        }
        setHasOptionsMenu(true)

        // Places the refresh spinner by start and end offsets in pixels, below the expanded
        // toolbar.
        swipe_refresh_top_up.setProgressViewOffset(false, 80, 200)

        // A collapsed bar gives the campaign button a white stroke, and an expanded or idle bar
        // removes it. Pull-to-refresh is enabled only when fully expanded, so pulling down
        // mid-scroll moves the app bar instead. The ?. calls skip work once the synthetic views
        // resolve to null.
        app_bar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State, verticalOffset: Int) {
                super.onStateChanged(appBarLayout, state, verticalOffset)
                if (state === AppBarStateChangeListener.State.COLLAPSED) {
                    button_campaign?.strokeColor =
                        ContextCompat.getColorStateList(requireContext(), R.color.white)
                } else if (state === AppBarStateChangeListener.State.EXPANDED || state === AppBarStateChangeListener.State.IDLE) {
                    button_campaign?.strokeColor = null
                }
                swipe_refresh_top_up?.isEnabled = state === AppBarStateChangeListener.State.EXPANDED
            }
        })

        collapsing_toolbar.setCollapsedTitleTypeface(
            ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        )

        collapsing_toolbar.setExpandedTitleTypeface(
            ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        )

        // A swipe emits true on the refresh stream.
        swipe_refresh_top_up.setOnRefreshListener { refresh().onNext(true) }
        // Focusing the phone field collapses the app bar with animation, keeping the field in view
        // above the keyboard.
        editText_top_up_phone_num.focusChange = { app_bar.setExpanded(false, true) }
    }

    /**
     * Builds the toolbar first, then the click streams. throttleFirst passes the first click and
     * drops others within the next second; for taps at 0 ms, 400 ms and 1200 ms, only 0 and 1200
     * are emitted.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCollapsingToolbar()
        next = clicks(button_top_up_continue).throttleFirst(1, TimeUnit.SECONDS).doOnNext {
            button_top_up_continue.hideKeyboard()
        }
        setUserPhone = clicks(button_top_up_user_phone).throttleFirst(1, TimeUnit.SECONDS)

        // Formats input as 4-3-4 digit groups; typing "12345678901" shows "1234 567 8901", while
        // extractedValue is "12345678901".
        val maskGloballyListeningWatcher = com.redmadrobot.inputmask.MaskedTextChangedListener(
            "[0000] [000] [0000]",
            editText_top_up_phone_num,
            object : com.redmadrobot.inputmask.MaskedTextChangedListener.ValueListener {
                override fun onTextChanged(maskFilled: Boolean, extractedValue: String) {
                    phoneNumber.onNext(extractedValue)
                }

            })

        amountClicks = clicks(button_top_up_amount).throttleFirst(1, TimeUnit.SECONDS)

        // The mask listener is registered as both TextWatcher and focus listener, as the
        // input-mask library expects.
        editText_top_up_phone_num.addTextChangedListener(maskGloballyListeningWatcher)
        editText_top_up_phone_num.onFocusChangeListener = maskGloballyListeningWatcher
        button_top_up_continue.setOnClickListener {
            navigate(R.id.action_topup_to_topup_confirm)
        }
        button_top_up_continue.setLoading(false)
        // Tints the button from a color state list, so its enabled and disabled looks follow
        // setContinueEnabled.
        button_top_up_continue.setBackgroundTint(ContextCompat.getColorStateList(requireContext(), R.color.progress_button_color_states)!!)
        text_input_layout_top_up_phone_number.show()

        operator_selector_top_up.operatorSelectedListener = this

        // A new GroupAdapter per view holds the long-lived section, so updates made while no view
        // existed appear once the recycler attaches.
        val adapter = com.xwray.groupie.GroupAdapter<com.xwray.groupie.GroupieViewHolder>()
        adapter.add(recommendationAdapter)

        val recycler = recycler_view_top_up_recommendation
        recycler.setAdapter(adapter)
        // Lays saved numbers out in two columns.
        recycler
            .setLayoutManager(GridLayoutManager(context, 2))
    }

    override fun onClick(v: View?) {

    }

    /**
     * Handles only RESULT_OK results with data and the contact-pick request code. It reads the
     * first row's phone number and display name and emits them as a pair. A null or empty cursor
     * returns without emitting.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data != null) when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    ContactPickRequest.code() -> {
                        data.data?.let {
                            context?.contentResolver?.query(it, null, null, null, null).let { cursor ->
                                if (cursor == null || cursor.count == 0) return
                                cursor.moveToFirst()
                                val number = PhoneNumber(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)))
                                contactSelected.onNext(Pair(number, cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))))
                                cursor.close()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the raw id through SimType's own valueOf(Int); callers treat a null result as "emit
     * nothing".
     */
    private fun toSimType(simType: Int) = SimType.valueOf(simType)

    /**
     * The subjects below are initialised in declaration order at construction, before any
     * lifecycle call uses them. None of them replays, so an emission with no subscriber is lost.
     */
    private val permissionDenied = PublishSubject.create<String>()
    private val permissionGranted = PublishSubject.create<String>()
    private val contactsPermissionRequest = PublishSubject.create<String>()
    private val enabledSubject = PublishSubject.create<Boolean>()
    private val confirmSubject = PublishSubject.create<TopUpConfirmParams>()
    private val simTypeChangeSubject = PublishSubject.create<SimType>()
    private val simTypeSubject = PublishSubject.create<Any>()
    private val userPhoneSubject = PublishSubject.create<Any>()
    private val phoneSubmitSubject = PublishSubject.create<Boolean>()
    /**
     * Emitted from onResume through resumed().
     */
    private val resetSubject = PublishSubject.create<Unit>()
    private val campaignSubject = PublishSubject.create<ResponseTopUpConfigDomain.CampaignInfo>()

    private val closeSubject = PublishSubject.create<Unit>()
    private val targetSubject = PublishSubject.create<TargetedCellNumberItemDomain>()

    /**
     * Backs retry(), fed by onRetry.
     */
    private val backSubject = PublishSubject.create<Unit>()

    companion object
}

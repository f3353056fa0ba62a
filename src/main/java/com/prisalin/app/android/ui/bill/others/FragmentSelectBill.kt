/*
 * Shows the bill-type picker as a passive view: a presenter pushes bill configs, recommendations
 * and landing data in, and user actions leave as RxJava subjects returned by the SelectBillView,
 * PermissionView and BarcodeResultView methods. Bill-config taps and the other-bill button feed
 * billInfoSubject, while recommendation taps feed navigateBillInfoSubject. Camera access runs
 * through one string-tagged subject that the permission streams filter, so the scan button, a
 * grant and the dialogs each push a tag. Scan results arrive through the session store, from the
 * reader opened here or from a home-scanner flag plus arguments, and both paths open the pay-bill
 * screen with the cached configs. Both presenters observe the lifecycle from onCreate to
 * onDestroy.
 */
package com.prisalin.app.android.ui.bill.others

import android.Manifest
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.NavigateBillInfo
import com.prisalin.app.android.domain.model.bill.config.BillConfigItemDomain
import com.prisalin.app.android.domain.model.bill.config.BillPayMethod
import com.prisalin.app.android.domain.model.bill.config.CampaignInfoDomain
import com.prisalin.app.android.domain.model.bill.config.LandingConfigDomain
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.ui.bill.menu.recommendation.FragmentBottomSheetBillRecommendation
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.ui.topUp.PresenterPermission
import com.prisalin.common.base.observeResults
import com.prisalin.common.extension.showSnackBar
import com.prisalin.common.view.AppBarStateChangeListener
import com.prisalin.navigation.model.barcode.NavModelBarcodeFormat
import com.prisalin.navigation.model.barcode.NavModelBarcodeResult
import com.prisalin.navigation.model.bill.NavModelConfigBill
import com.prisalin.navigation.model.bill.NavModelConfigBills
import com.prisalin.navigation.model.bill.NavigateBillConfirmNote
import com.prisalin.skeleton.ListShimmerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_select_bill.*
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import billselection.BarcodeParser
import billselection.BillConfigItem
import com.prisalin.app.android.BillNavDirections
import billselection.RecommendationItem
import ak.SelectBillView
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.ui.topUp.PermissionView
import mainpage.OneShot
import com.prisalin.app.android.image.loader.ImageLoader
import adapters.ReceiptAdapter
import barcode.BarcodeResultView
import store.SessionStore
import events.ResultEvent
import app.common.util.extension.openAppSettings
import extensions.setTextView
import listeners.DismissListener

class FragmentSelectBill : FragmentBase(), SelectBillView, BarcodeResultView, DismissListener, PermissionView {

    /**
     * Banner loader used by showLanding; list items get itemImageLoader instead.
     */
    private val imageLoader: ImageLoader by inject()
    private val itemImageLoader: ImageLoader by inject()
    private val presenterSelectBill: PresenterSelectBill by inject()
    /**
     * Session store read for the home-scanner flag and for barcode reader results; handled keys
     * are removed so they do not fire twice.
     */
    private val barcodeStore: SessionStore by inject()
    /**
     * The permission presenter is looked up by the camera qualifier, which matches the CAMERA name
     * every permission stream below maps to.
     */
    private val presenterPermission: PresenterPermission by inject(named("permissionCameraProvider"))

    /**
     * Grid adapter for bill configs; created in onCreate, so touching it before onCreate throws.
     */
    private lateinit var adapter: ReceiptAdapter
    private lateinit var adapterRecommendation: ReceiptAdapter

    /**
     * True swaps every list, the intro text and the other-bill button for the shimmer; false does
     * the reverse. The setter reads the getter, which already holds the new value.
     */
    var loading: Boolean = false
        set(value) {
            field = value
            included_layout.findViewById<RecyclerView>(R.id.recycler).isVisible = !loading
            included_layout.findViewById<RecyclerView>(R.id.recyclerView_recommendation).isVisible = !loading
            included_layout.findViewById<TextView>(R.id.text_view_select_bill_1).isVisible = !loading
            included_layout.findViewById<MaterialButton>(R.id.button_other).isVisible = !loading
            included_layout.findViewById<ListShimmerView>(R.id.shimmerView_bill_config).isVisible = loading
        }



    /**
     * Despite its name, true shows the recommendation list and false shows the no-item text;
     * setRecommendationVisible drives it.
     */
    var emptyStateVisible: Boolean = false
        set(value) {
            field = value
            // The recommendation list and the no-item text are never shown together.
            included_layout.findViewById<RecyclerView>(R.id.recyclerView_recommendation).isVisible = emptyStateVisible
            included_layout.findViewById<TextView>(R.id.textView_no_item).isVisible = !emptyStateVisible
        }



    /**
     * Drives the pull-to-refresh spinner from the presenter.
     */
    override fun setRefreshing(refreshing: Boolean) {
            swipeRefreshLayout.isRefreshing = refreshing
        }

    /**
     * Recommendation taps are sent here (see showRecommendations), separate from the bill-config
     * taps that go to billInfoSubject.
     */
    private val navigateBillInfoSubject: PublishSubject<NavigateBillInfo> = PublishSubject.create()
    override fun navigateBillRequests(): PublishSubject<NavigateBillInfo> = navigateBillInfoSubject

    /**
     * Fires once camera permission is granted; onCreate subscribes it to navigateToBarcodeReader.
     */
    private val barcodeReaderSubject: PublishSubject<Unit> = PublishSubject.create()
    override fun getBarcodeReaderSubject(): PublishSubject<Unit> = barcodeReaderSubject

    override fun navigateToBarcodeReader() {
        navigateTo(R.id.action_to_barcode_reader)
    }

    /**
     * Called through DismissListener; leaves this screen by navigating up.
     */
    override fun dismiss() {
        findNavController().navigateUp()
    }

    /**
     * Last configs passed to showBillConfig; null until then, so a barcode handled earlier sends
     * an empty config list.
     */
    private var billConfigs: List<BillConfigItemDomain>? = null

    /**
     * Turns a scanner result into a pay-bill navigation, but only for CODE_128 results with
     * non-null text; any other format or a null text does nothing.
     */
    private fun navigateWithBarcode(resultEvent: ResultEvent) {
        val billConfigs = ArrayList<NavModelConfigBill>()
        // Fills the local list from the cached configs, one entry per config with its type value
        // and payUrl, using "" when payUrl is null.
        billConfigs
            .also { items ->
                this@FragmentSelectBill.billConfigs?.forEach { domain ->
                    items.add(NavModelConfigBill(domain.type.type, domain.payUrl.orEmpty()))
                }
            }

        // The event value is cast safely, so a value of another type is treated like no result.
        val result = resultEvent.value as? NavModelBarcodeResult
        if (result != null && result.format == NavModelBarcodeFormat.CODE_128) {
            result.text?.let { text ->
                val (billId, payId) = BarcodeParser.parse(text)

                // Opens pay-bill with the STANDARD method as the only pay method and the ids from
                // the parser. Assuming the parser returns "12345" and "678", those become the bill
                // and pay ids in that order.
                findNavController().navigate(
                    BillNavDirections.actionSelectBillToPayBill(
                        0,
                        getString(R.string.pay_bill),
                        null,
                        listOf(BillPayMethod.STANDARD.payMethod).toIntArray(),
                        null,
                        billId,
                        payId,
                        NavModelConfigBills(billConfigs.toMutableList())
                    )
                )
            }
        }
    }

    /**
     * Caches the configs for barcode navigation, rebuilds the grid, then may jump straight to
     * pay-bill when the home scanner handed over a bill id.
     */
    override fun showBillConfig(configs: List<BillConfigItemDomain>) {
        billConfigs = configs
        // Each item's click lambda builds a NavigateBillInfo with an empty value and the flag
        // false. A missing note becomes an empty bold list and an empty text.
        adapter.updateItems(configs.map { item ->
            BillConfigItem(item, itemImageLoader) { type, pageTitle, descriptionTitle, payMethods, active, badgeMessage, payUrl ->
                billInfoSubject.onNext(NavigateBillInfo(pageTitle, descriptionTitle, "", type, payMethods, false, NavigateBillConfirmNote((item.note?.bolds
                        ?: listOf()).toMutableList(), item.note?.note
                        ?: ""), active, badgeMessage, payUrl))
            }
        })
        adapter.notifyDataSetChanged()

        // Only a stored value equal to true counts; null or any other value skips the
        // auto-navigation.
        if (barcodeStore.get("homeBarcodeScanner") == true) {
            arguments?.getString("billId")?.let { billId ->
                if (billId.isNotBlank()) {
                    val list = ArrayList<NavModelConfigBill>()
                    list.addAll(billConfigs.orEmpty().map { i -> NavModelConfigBill(i.type.type, i.payUrl.orEmpty()) })

                    // The flag is cleared before navigating, so a later showBillConfig (for
                    // example after a refresh) does not open pay-bill again.
                    barcodeStore.remove("homeBarcodeScanner")
                    findNavController().navigate(
                        BillNavDirections.actionSelectBillToPayBill(
                            0,
                            getString(R.string.pay_bill),
                            null,
                            listOf(BillPayMethod.STANDARD.payMethod).toIntArray(),
                            null,
                            billId,
                            arguments?.getString("payId").orEmpty(),
                            NavModelConfigBills(list.toMutableList())
                        )
                    )
                }
            }
        }
    }

    override fun showMessage(message: String) {
        showSnackBar(message, Snackbar.LENGTH_LONG, action = null)
    }

    /**
     * Each recommendation looks up its config by its own type first and falls back to the config
     * for billType. For a recommendation of type A, with configs only for B and billType B, B's
     * note and payUrl are used. With no match, or null configs, the note is empty and payUrl null.
     */
    override fun showRecommendations(recommendations: List<RecommendationsItemDomain>, billType: BillType?, configs: List<BillConfigItemDomain>?) {
        adapterRecommendation.updateItems(recommendations.map { r ->
            val config = configs?.firstOrNull { it.type == r.type } ?: configs?.firstOrNull { it.type == billType }
            RecommendationItem(r, itemImageLoader, { title, subtitle, value, type, payMethods ->
                recommendationSubject.onNext(Unit)
                // Unlike config taps, this passes the recommendation's value, the flag true and
                // active false.
                navigateBillInfoSubject.onNext(NavigateBillInfo(title, subtitle, value, type, payMethods, true, NavigateBillConfirmNote((config?.note?.bolds
                        ?: listOf()).toMutableList(), config?.note?.note
                        ?: ""), false, payUrl = config?.payUrl))
            }, { type ->
                FragmentBottomSheetBillRecommendation.newInstance(type).apply {
                    setTargetFragment(this@FragmentSelectBill, 512)
                    show(this@FragmentSelectBill.requireFragmentManager(), "")
                }
            })
        })
        adapterRecommendation.notifyDataSetChanged()

    }

    /**
     * Emitted by onBackClicked and exposed as returnClicks.
     */
    val backSubject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Fed by config items and the other-bill button, and read by the presenter as billClicks.
     */
    private val billInfoSubject: PublishSubject<NavigateBillInfo> = PublishSubject.create()
    fun getBillInfoSubject(): PublishSubject<NavigateBillInfo> = billInfoSubject

    /**
     * Marks the pending camera request handled, then opens the reader via barcodeReaderSubject.
     */
    override fun onPermissionGranted(permissionName: String) {
        cameraCheckSubject.onNext("consumed")

        barcodeReaderSubject.onNext(Unit)
    }

    fun onBackClicked() {
        backSubject.onNext(Unit)
    }

    /**
     * Only emitted in onDestroy.
     */
    val permissionSubject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * true comes from the swipe gesture, false from each onResume.
     */
    val refreshSubject: PublishSubject<Boolean> = PublishSubject.create()
    val recommendationSubject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * One subject for the whole camera flow. The tags are "open" (scan tapped), "showDialog"
     * (rationale accepted) and "consumed" (request handled). The three streams below each keep one
     * tag and map it to the CAMERA permission name.
     */
    private val cameraCheckSubject: PublishSubject<String> = PublishSubject.create()
    override fun checkPermission(): Observable<String> {
        return cameraCheckSubject
                .filter { it == "open" }
                .map { Manifest.permission.CAMERA }
    }

    override fun permissionResultConsumed(): Observable<String> {
        return cameraCheckSubject
                .filter { it == "consumed" }
                .map { Manifest.permission.CAMERA }
    }

    override fun requestPermission(): Observable<String> {
        return cameraCheckSubject
                .filter { it == "showDialog" }
                .map { Manifest.permission.CAMERA }
    }

    val closeSubject: PublishSubject<Unit> = PublishSubject.create()

    // The presenter's streams (ak.SelectBillView): a saved bill's sheet dismissed asks for the saved bills again.
    private val recommendationsRequestSubject: PublishSubject<Unit> = PublishSubject.create()
    override fun refreshes(): Observable<Boolean> = refreshSubject
    /**
     * These streams never emit.
     */
    override fun retries(): Observable<Unit> = Observable.never()
    override fun returnClicks(): Observable<Unit> = backSubject
    override fun billClicks(): Observable<NavigateBillInfo> = billInfoSubject
    override fun recommendationClicks(): Observable<Unit> = recommendationSubject
    override fun closeClicks(): Observable<Unit> = closeSubject
    override fun dismissClicks(): Observable<Unit> = Observable.never()
    override fun recommendationsRequests(): Observable<Unit> = recommendationsRequestSubject
    override fun notifyDismissed() = recommendationsRequestSubject.onNext(Unit)
    /**
     * Both setters run the property setters above, which update the views.
     */
    override fun setEntryLoading(loading: Boolean) { this.loading = loading }
    override fun setRecommendationVisible(visible: Boolean) { emptyStateVisible = visible }
    /**
     * Errors are only handled when the OneShot holds a value; an empty one is ignored.
     */
    override fun handleError(error: OneShot<Throwable?>) { error.value?.let { handleError(it, null) } }
    /**
     * Both are empty on purpose in this view: bill type and the recommendations screen need no UI
     * here.
     */
    override fun showBillType(billType: BillType?) {}
    override fun openRecommendations() {}

    /**
     * The toolbar belongs to this view, so the activity's support action bar is cleared when the
     * view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? AppCompatActivity)?.apply {
            setSupportActionBar(null)
        }
    }

    /**
     * The toolbar close icon arrives as android.R.id.home and is forwarded as closeClicks. The
     * super result is still returned for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                closeSubject.onNext(Unit)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * On every resume this asks for a non-user refresh and re-applies the status bar style. It
     * also subscribes to store results, where only the barcode key is handled and then removed so
     * it is not processed again.
     */
    override fun onResume() {
        super.onResume()
        refreshSubject.onNext(false)
        setStatusBarStyle(R.color.colorPrimary, translucent = true, lightStatusBar = false)

        barcodeStore.results().flow().observeResults(this) { resultEvent ->
            if (resultEvent.key == "key_barcode_scanner") {
                navigateWithBarcode(resultEvent)
                barcodeStore.remove("key_barcode_scanner")
            }
        }
    }

    /**
     * Passes the bill info as bundle arguments. The type is sent as its type value and the pay
     * methods as an int array of their codes; the note is put in the bundle as it is.
     */
    override fun navigateToBill(navigateBillInfo: NavigateBillInfo) {
        navigateTo(
            R.id.action_bill_select_to_bill_info, bundleOf(
                "title" to navigateBillInfo.title,
                "descriptionTitle" to navigateBillInfo.descriptionTitle,
                "type" to navigateBillInfo.type.type,
                "value" to navigateBillInfo.value,
                "payMethods" to navigateBillInfo.payMethods.map { it.payMethod }.toIntArray(),
                "billDescriptionNote" to navigateBillInfo.note,
                "payUrl" to navigateBillInfo.payUrl
            )
        )
    }

    /**
     * Presenters attach here and detach in onDestroy, so they span the whole fragment lifecycle,
     * not just the view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.apply {
            addObserver(presenterSelectBill)
            addObserver(presenterPermission)
        }

        // Adapters exist before the view, so onViewCreated can attach them and presenter calls can
        // fill them.
        adapter = ReceiptAdapter()
        adapterRecommendation = ReceiptAdapter()
        // The camera granted opens the barcode reader (no presenter reads this subject).
        barcodeReaderSubject.subscribe { navigateToBarcodeReader() }

        addBackPressCallback {

        }
    }



    /**
     * Only hides the other-bill button; the grid is left as it is.
     */
    override fun showNoBillConfig() {
        included_layout.findViewById<MaterialButton>(R.id.button_other).isVisible = false
    }


    /**
     * Sets up the toolbar, the collapsing app bar, the two lists and the click handlers.
     * setHasOptionsMenu is needed for onOptionsItemSelected to receive the close icon.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AppCompatActivity)?.apply {

            setSupportActionBar(this@FragmentSelectBill.toolbar)
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)

        }
        setHasOptionsMenu(true)

        // The spinner starts at 80 px and ends at 200 px from the top, not scaled by screen
        // density.
        swipeRefreshLayout.setProgressViewOffset(false, 80, 200)
        app_bar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State, verticalOffset: Int) {
                super.onStateChanged(appBarLayout, state, verticalOffset)
                // When collapsed the campaign button text is made transparent; expanded or idle
                // brings it back to white.
                if (state == State.COLLAPSED) {
                    button_policy.setTextColor(Color.TRANSPARENT)
                } else if (state == State.EXPANDED || state == State.IDLE) {
                    button_policy.setTextColor(Color.WHITE)
                }

                // Pull-to-refresh only works while the app bar is fully expanded, so a drag on the
                // collapsed or moving bar only scrolls.
                swipeRefreshLayout.isEnabled = state == State.EXPANDED
            }
        })

        toolbar_layout.setCollapsedTitleTypeface(ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num))
        toolbar_layout.setExpandedTitleTypeface(ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num))

        // Bill configs lay out four to a row; recommendations are a vertical list.
        included_layout.findViewById<RecyclerView>(R.id.recycler).layoutManager = GridLayoutManager(context, 4)
        included_layout.findViewById<RecyclerView>(R.id.recyclerView_recommendation).layoutManager = LinearLayoutManager(context)
        included_layout.findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        included_layout.findViewById<RecyclerView>(R.id.recyclerView_recommendation).adapter = adapterRecommendation

        // The scan button does not open the reader directly; it starts the permission check by
        // pushing "open".
        button_scan_barcode.setOnClickListener { onActionClick(this, it) }
        swipeRefreshLayout.setOnRefreshListener { onRefreshRequested(this) }
    }

    /**
     * Fills the header from the landing config. The campaign button is only set up when the
     * campaign is enabled; a disabled campaign leaves the button as the layout defines it.
     */
    override fun showLanding(config: LandingConfigDomain) {
        config.campaignInfo
            .also { campaign ->
                if (campaign.isEnable) {
                    with(button_policy) {
                        isVisible = true
                        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(requireContext(), R.drawable.ic_gift_cash_back), null)
                        text = campaign.title
                        setOnClickListener {
                            onCampaignClick(campaign, this@FragmentSelectBill, it)
                        }
                    }
                }
            }

        toolbar_layout.title = config.title
        // An empty bannerId skips loading and leaves the banner image as it is.
        if (config.bannerId.isNotEmpty()) {
            imageLoader.load(config.bannerId, placeholder = R.color.grey_3, imageView = image_view_banner)
        }


        // A null note or null keyword list falls back to the default select text and the two
        // default bold keywords.
        config.description.also { description ->
            included_layout.findViewById<TextView>(R.id.text_view_select_bill_1).setTextView(
                description.note
                    ?: getString(R.string.select_your_bill_type),
                description.keywords
                    ?: listOf(getString(R.string.inquiry_bold), getString(R.string.bill_inquiry_bold))
            )
        }
    }

    /**
     * Shows the extra bill-type button, tinted blue when the type is active and steel grey when
     * not. SRC_IN repaints the arrow icon in that same color.
     */
    fun showOtherBillButton(otherBillType: BillConfigItemDomain) {
        val button = included_layout.findViewById<MaterialButton>(R.id.button_other)
        button.isVisible = true
        val icon = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.ic_arrow_left_blue_16
        )
        val color = ContextCompat.getColor(
            requireContext(),
            if (otherBillType.active) R.color.blue_500 else R.color.steel_300
        )
        icon?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
        button.setTextColor(color)
        button.text = otherBillType.title
        button.setOnClickListener { onOtherBillClick(otherBillType, this, it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = R.layout.fragment_select_bill
        return inflater.inflate(layout, container, false)
    }

    /**
     * Shows the camera rationale dialog, whose positive button pushes "showDialog" so
     * requestPermission emits. "consumed" is pushed right after the dialog is shown, not after the
     * user answers.
     */
    override fun onPermissionDenied(permissionName: String) {
        val typeFaceRegular = ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        MaterialDialog.Builder(requireContext())
                .typeface(typeFaceRegular, typeFaceRegular)
                .title(R.string.permission_camera)
                .positiveText(R.string.permission_button_positive)
                .onPositive { dialog, which -> onPermissionPositive(this@FragmentSelectBill, dialog, which) }
                .onNegative { dialog, which -> onDismissPermissionDialog(dialog, which) }
                .negativeText(R.string.permission_button_negative)
                .negativeColor(ContextCompat.getColor(requireContext(), R.color.warm_grey_two))
                .positiveColor(ContextCompat.getColor(requireContext(), R.color.primary_light))
                .customView(R.layout.dialog_permission, false)
                .show().customView?.also {
                    // Camera gets the bill camera text; any other permission name gets the gallery
                    // text.
                    it.findViewById<TextView>(R.id.textView_dialog_description).text =
                        if (permissionName == Manifest.permission.CAMERA) getString(R.string.permission_camera_description_bill) else getString(R.string.permission_gallery_description)
                    it.findViewById<LottieAnimationView>(R.id.imageView_dialog_icon).setAnimation(getString(R.string.lottie_barcode))
                }
        cameraCheckSubject.onNext("consumed")
    }

    /**
     * Used when the request can no longer be shown: the dialog's positive button opens the app's
     * system settings instead of asking again.
     */
    override fun onPermissionDeniedNotShown(permissionName: String) {
        val permissionView = layoutInflater.inflate(R.layout.layout_permission, null)
        permissionView.findViewById<TextView>(R.id.textView_permission_desc).text = getString(R.string.permission_desc_contacts_setting, getString(R.string.camera), getString(R.string.camera))
        val typeFaceRegular = ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        MaterialDialog.Builder(requireContext())
                .typeface(typeFaceRegular, typeFaceRegular)
                .title(R.string.permission_camera)
                .positiveText(R.string.permission_button_setting)
                .onPositive { dialog, which -> onPermissionSettingClick(this@FragmentSelectBill, dialog, which) }
                .onNegative { dialog, which -> onDismissSettingDialog(dialog, which) }
                .negativeText(R.string.permission_button_negative)
                .negativeColor(ContextCompat.getColor(requireContext(), R.color.black_50))
                .positiveColor(ContextCompat.getColor(requireContext(), R.color.primary_light))
                .customView(R.layout.dialog_permission, false)
                .show().customView?.also {
                    it.findViewById<TextView>(R.id.textView_dialog_description).setText(R.string.permission_camera_description_always_denied)
                    it.findViewById<LottieAnimationView>(R.id.imageView_dialog_icon).setAnimation(getString(R.string.lottie_barcode))
                }
        // As in onPermissionDenied, the request is marked handled as soon as the dialog is shown.
        cameraCheckSubject.onNext("consumed")
    }

    /**
     * Pushes permissionSubject before the presenters stop observing the lifecycle.
     */
    override fun onDestroy() {
        super.onDestroy()
        permissionSubject.onNext(Unit)
        lifecycle.apply {
            removeObserver(presenterSelectBill)
            removeObserver(presenterPermission)
        }
    }

    private fun onCampaignClick(campaign: CampaignInfoDomain, bill: FragmentSelectBill, view: View) {
        // No navigation happens when the campaign type is null.
        campaign.type?.let { bill.navigateTo(BillNavDirections.actionSelectBillToCampaign(it, campaign.title)) }
    }

    private fun onOtherBillClick(otherBillType: BillConfigItemDomain, bill: FragmentSelectBill, view: View) {
        // Builds the same NavigateBillInfo shape as a config tap: empty value, flag false, the
        // item's active state, badge message and payUrl.
        bill.getBillInfoSubject().onNext(NavigateBillInfo(
            otherBillType.pageTitle, otherBillType.title, "", otherBillType.type, otherBillType.payMethods, false,
            NavigateBillConfirmNote((otherBillType.note?.bolds ?: listOf()).toMutableList(), otherBillType.note?.note
                ?: ""), otherBillType.active,
            otherBillType.badge?.message, otherBillType.payUrl
        ))
    }

    private fun onActionClick(bill: FragmentSelectBill, view: View) {
        bill.cameraCheckSubject.onNext("open")
    }

    private fun onRefreshRequested(bill: FragmentSelectBill) {
        bill.refreshSubject.onNext(true)
    }

    private fun onPermissionSettingClick(bill: FragmentSelectBill, dialog: MaterialDialog, which: DialogAction) {
        // context is null once detached, in which case nothing opens.
        bill.context?.openAppSettings()
    }

    private fun onPermissionPositive(bill: FragmentSelectBill, dialog: MaterialDialog, which: DialogAction) {
        // Accepting the rationale pushes the tag that requestPermission emits.
        bill.cameraCheckSubject.onNext("showDialog")
    }

    private fun onDismissPermissionDialog(dialog: MaterialDialog, which: DialogAction) {
    }

    private fun onDismissSettingDialog(dialog: MaterialDialog, which: DialogAction) {
    }
}

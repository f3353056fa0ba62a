/*
 * Runs a screen where a vehicle plate is typed into a plate view or picked from a saved-plate
 * list, under a collapsing banner whose title, description and image come from a landing config.
 * User actions are pushed into Rx subjects, and the overridden view methods show lists, loading,
 * errors and navigation when called. onCreate must run first: it registers the injected presenter
 * as a lifecycle observer and builds the adapter that onViewCreated attaches. Methods that read
 * `view!!` only work between onViewCreated and onDestroyView.
 */
package com.prisalin.app.android.ui.congestion.inquiry

import android.graphics.Color
import android.os.Bundle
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
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.toll.ResponseCongestionLandingConfigDomain
import com.prisalin.app.android.ui.congestion.pricing.NavModelDataCongestionPriceSelection
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.ui.toll.BottomSheetFragmentPlate
import com.prisalin.app.android.ui.toll.BottomSheetUserPlate
import com.prisalin.app.android.ui.toll.PlateItem
import com.prisalin.app.android.view.empty.retry.ViewEmptyRetry
import com.prisalin.app.android.view_plate.ViewPlate
import com.prisalin.common.view.AppBarStateChangeListener
import com.prisalin.design_system.ButtonProgress
import com.prisalin.navigation.model.bill.PlateDetail
import com.prisalin.navigation.model.bill.PlateDetailSecondPage
import com.prisalin.navigation.model.toll.NavModelItemPlateActionData
import com.prisalin.navigation.model.toll.NavModelPlateItemInfo
import com.prisalin.navigation.model.toll.PlateActionType
import com.prisalin.skeleton.ListShimmerView
import congestion.CongestionCarPlateView
import congestion.PlateItemSelectedEvent
import congestion.toNavModel
import com.prisalin.app.android.datanetwork.domain.model.congestion.inquiry.CongestionInfoItemDomain
import com.prisalin.app.android.image.loader.ImageLoader
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import com.prisalin.app.android.view_plate.PlateInfo
import platelist.CongestionPlateListView
import platelist.CongestionPlateNavigation
import platelist.ReceiptAdapter
import com.prisalin.app.android.util.getColorCompat
import com.prisalin.common.extension.hideKeyboard
import utils.hideSoftInput
import utils.setText as setHighlightedText
import utils.showSoftInput

class FragmentCongestionCarPlate : FragmentBase(), CongestionCarPlateView, CongestionPlateListView,
    CongestionPlateNavigation {

    /**
     * Resolved lazily through Koin on first use; it observes this fragment's lifecycle from
     * onCreate until onDestroy, so it outlives view recreation.
     */
    private val presenter: PresenterCongestionCarPlate by inject()
    private val imageLoader: ImageLoader by inject()

    /**
     * Built once in onCreate and kept across view recreation; each new RecyclerView gets it in
     * onViewCreated and drops it in onDestroyView.
     */
    private lateinit var adapter: ReceiptAdapter
    private var shouldRefresh = false

    /**
     * A PublishSubject sends only to observers subscribed at the moment of onNext, so events
     * emitted before anything subscribes are lost.
     */
    override val secondClicks: PublishSubject<Unit> = PublishSubject.create()
    override val plateDetailSubject: PublishSubject<PlateDetail> = PublishSubject.create()
    override val plateSelectedSubject: PublishSubject<PlateInfo> = PublishSubject.create()
    override val continueClicks: PublishSubject<Unit> = PublishSubject.create()
    private val plateActionClicks: PublishSubject<Unit> = PublishSubject.create()
    override val stateSubject: PublishSubject<PlateItemSelectedEvent> = PublishSubject.create()
    override val secondPageSubject: PublishSubject<PlateDetailSecondPage> = PublishSubject.create()
    override val refreshes: PublishSubject<Unit> = PublishSubject.create()
    override val plateActionSubject: PublishSubject<NavModelPlateItemInfo> = PublishSubject.create()
    override val plateSelectSubject: PublishSubject<NavModelPlateItemInfo> = PublishSubject.create()
    override val infoClicks: PublishSubject<Unit> = PublishSubject.create()
    override val resumeSubject: PublishSubject<Unit> = PublishSubject.create()
    override val backSubject: PublishSubject<Unit> = PublishSubject.create()

    private fun onInfoClick(v: View) {
        infoClicks.onNext(Unit)
    }

    private fun onContinueClick(v: View) {
        continueClicks.onNext(Unit)
    }

    private fun onRefreshRequested() {
        refreshes.onNext(Unit)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_congestion_car_plate, container, false)
    }

    /**
     * Each plate becomes a PlateItem whose callback branches on the checked flag: true opens an
     * action sheet for that plate, false emits it on plateSelectSubject. For an empty list the
     * empty-state message replaces the title and the list; otherwise both are shown and the empty
     * view is hidden.
     */
    override fun setPlates(plates: List<NavModelPlateItemInfo>) {
        adapter.setItems(
            plates.map { plate ->
                PlateItem(plate, imageLoader) { item, checked ->
                    if (checked) {
                        // The sheet offers a single action, removal, for the tapped item.
                        val bottomSheetFragment = BottomSheetUserPlate.newInstance(
                            listOf(
                                NavModelItemPlateActionData(
                                    getString(R.string.remove_from_list),
                                    R.drawable.ic_delete,
                                    R.color.secondary_light,
                                    PlateActionType.REMOVE
                                )
                            ), item
                        )
                        // The target-fragment link with request code 123 is what lets the sheet
                        // reach back to this fragment.
                        bottomSheetFragment.setTargetFragment(this, 123)
                        bottomSheetFragment.show(
                            parentFragmentManager,
                            "plateBottomSheet"
                        )
                    } else {
                        plateSelectSubject.onNext(item)
                    }
                }
            }
        )
        if (plates.isEmpty()) {
            view!!.findViewById<ViewEmptyRetry>(R.id.view_empty_car_plate_loading)
                .showEmptyState(getString(R.string.no_plate_to_show))
            view!!.findViewById<TextView>(R.id.text_view_plates_title).setVisibility(View.GONE)
            view!!.findViewById<RecyclerView>(R.id.recycler_view_plates).setVisibility(View.GONE)
        } else {
            view!!.findViewById<ViewEmptyRetry>(R.id.view_empty_car_plate_loading).hide()
            view!!.findViewById<TextView>(R.id.text_view_plates_title).setVisibility(View.VISIBLE)
            view!!.findViewById<RecyclerView>(R.id.recycler_view_plates).setVisibility(View.VISIBLE)
        }
        // Redraws every row after the whole item list has been replaced.
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addObserver in onCreate; removing it here, not in onDestroyView, keeps the
        // presenter attached while only the view is rebuilt.
        lifecycle.removeObserver(presenter)
    }

    override fun onDestroyView() {
        // The adapter field outlives the view, so detaching it here stops the adapter from keeping
        // a reference to the destroyed RecyclerView.
        view?.findViewById<RecyclerView>(R.id.recycler_view_plates)?.adapter = null
        super.onDestroyView()
        (activity as? AppCompatActivity)?.setSupportActionBar(null)
    }

    override fun showEmptyPriceList() {
        showSnackbar(getString(R.string.empty_congestion_price_list))
    }

    override fun setRefreshing(refreshing: Boolean) {
        // Only stops the spinner; a true value is ignored because the pull gesture already starts
        // the spinner itself.
        if (!refreshing)
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up button is reported on backSubject but is still passed to super, so
        // default handling also runs.
        if (item.itemId == android.R.id.home) {
            backSubject.onNext(Unit)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Emitted on every resume, including returns from the price and web-view screens.
        resumeSubject.onNext(Unit)
        setStatusBarStyle(R.color.colorPrimary, true, true)
    }

    override fun setLandingConfig(landingConfig: ResponseCongestionLandingConfigDomain) {
        // A missing note becomes an empty string and missing keywords an empty list, so the
        // highlighter always gets non-null input.
        setHighlightedText(
            view!!.findViewById<TextView>(R.id.text_view_car_plate_desc),
            landingConfig.description.note ?: "",
            landingConfig.description.keywords ?: listOf()
        )
        view!!.findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).setTitle(landingConfig.title)
        // The banner image is loaded only when an id is present; otherwise the image view keeps
        // whatever it already shows.
        if (landingConfig.bannerId.isNotEmpty())
            imageLoader.load(
                landingConfig.bannerId,
                imageView = view!!.findViewById<ImageView>(R.id.image_view_banner)
            )
    }

    override fun showError(err: Throwable) {
        handleError(err)
        // Hides the plates title after the shared error handling so no heading stands over an
        // empty area.
        view!!.findViewById<TextView>(R.id.text_view_plates_title).visibility = View.GONE
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AppCompatActivity)?.let {
            // The toolbar becomes the support action bar; onDestroyView clears it so the activity
            // does not keep this view's toolbar.
            it.setSupportActionBar(view.findViewById<Toolbar>(R.id.toolbar))
            it.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white)
            it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            it.supportActionBar?.setDisplayShowHomeEnabled(true)
        }
        // Without this the fragment does not receive onOptionsItemSelected, so the up button would
        // never reach backSubject.
        setHasOptionsMenu(true)
        // Places the refresh spinner between 80 and 200 pixels from the top, without scaling, so
        // it sits below the header.
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setProgressViewOffset(false, 80, 200)
        val appbar = view.findViewById<AppBarLayout>(R.id.app_bar)
        appbar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State, i: Int) {
                super.onStateChanged(appBarLayout, state, i)
                // When collapsed, the info button's text becomes transparent; when expanded or
                // idle it turns white again.
                if (state == State.COLLAPSED) {
                    view.findViewById<MaterialButton>(R.id.button_info).setTextColor(Color.TRANSPARENT)
                } else if (state == State.EXPANDED || state == State.IDLE) {
                    view.findViewById<MaterialButton>(R.id.button_info).setTextColor(Color.WHITE)
                }
                // Pull-to-refresh works only when the app bar is fully expanded; in the idle,
                // partly collapsed state it is off, so the pull gesture does not fight the
                // collapse scroll.
                view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                    .setEnabled(state == State.EXPANDED)
            }
        })
        view.findViewById<MaterialButton>(R.id.button_info).apply {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(requireContext(), R.drawable.ic_info), null
            )
        }
        view.findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).apply {
            setCollapsedTitleTypeface(
                ResourcesCompat.getFont(
                    requireContext(),
                    R.font.iran_yekan_reqular_mobile_fa_num
                )
            )
            setExpandedTitleTypeface(
                ResourcesCompat.getFont(
                    requireContext(),
                    R.font.iran_yekan_reqular_mobile_fa_num
                )
            )
        }
        view.findViewById<MaterialButton>(R.id.button_info).setOnClickListener {
            onInfoClick(it)
        }
        // Listeners on the plate view: a finished plate is emitted and hides the keyboard, the
        // fourth part shows the keyboard, and gaining focus collapses the app bar with animation.
        val plateView: ViewPlate = view.findViewById(R.id.view_plate)
        plateView.secondListener = {
            secondClicks.onNext(Unit)
        }
        plateView.plateListener = {
            plateSelectedSubject.onNext(it)
            activity?.window?.let { window -> hideSoftInput(window) }

        }
        plateView.forthListener = {
            activity?.window?.let { window -> showSoftInput(window) }
        }
        plateView.focusChange = {
            appbar.setExpanded(false, true)
        }
        view.findViewById<ButtonProgress>(R.id.button_continue).setOnClickListener {
            onContinueClick(
                it
            )
        }
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            .setOnRefreshListener { onRefreshRequested() }
        // The color-state list gives the button separate colors for its enabled and disabled
        // states; `!!` makes a missing resource fail here at once.
        view.findViewById<ButtonProgress>(R.id.button_continue).setBackgroundTint(
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.progress_button_color_states
            )!!
        )
        view.findViewById<ButtonProgress>(R.id.button_continue)
            .setText(getString(R.string.save_plate_continiue))
        view.findViewById<RecyclerView>(R.id.recycler_view_plates).adapter = adapter
        // Auto-measure with nested scrolling off lets the list size itself to all rows and scroll
        // with the surrounding layout.
        view.findViewById<RecyclerView>(R.id.recycler_view_plates).apply {
            layoutManager = LinearLayoutManager(this@FragmentCongestionCarPlate.context).apply {
                isAutoMeasureEnabled = true
            }
            isNestedScrollingEnabled = false
        }
        // The empty/retry view starts fully hidden until setPlates or setLoadingVisible decides
        // what to show.
        view.findViewById<ViewEmptyRetry>(R.id.view_empty_car_plate_loading).apply {
            hide()
            hideAll()
        }

    }

    /**
     * Each argument is handled on its own: non-null info recolors the plate view, and `color!!`
     * then requires a color to be given as well; a non-null url loads an image into the plate's
     * second part. If both are null, nothing changes.
     */
    override fun showRetryWithDescription(
        info: String?,
        url: String?,
        color: String?,
        textColor: String?
    ) {
        info?.let {
            view!!.findViewById<ViewPlate>(R.id.view_plate).applyColors(it, color!!)
        }
        url?.let {
            imageLoader.load(it, imageView = view!!.findViewById<ViewPlate>(R.id.view_plate).plateSecondPart)
        }
    }

    /**
     * Opens a bottom sheet listing the given plate details, linked back to this fragment with
     * request code 123 like the plate action sheet.
     */
    override fun showPlateDetails(plateDetails: List<PlateDetail>) {
        val bottomSheetFragment = BottomSheetFragmentPlate.newInstance(plateDetails)
        bottomSheetFragment.setTargetFragment(this, 123)
        bottomSheetFragment.show(parentFragmentManager, "bottomSheetFragmentPlate")
    }

    /**
     * True hides the empty view and swaps the shimmer in for the list; false does the reverse swap
     * but leaves the empty view as it was, so setPlates decides that.
     */
    override fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            view!!.findViewById<ViewEmptyRetry>(R.id.view_empty_car_plate_loading).hide()
        }
        view!!.findViewById<ListShimmerView>(R.id.shimmer_plates)
            .setVisibility(if (visible) View.VISIBLE else View.GONE)
        view!!.findViewById<RecyclerView>(R.id.recycler_view_plates)
            .setVisibility(if (visible) View.GONE else View.VISIBLE)
    }

    override fun dismiss() {
        findNavController().navigateUp()
    }

    /**
     * Retry from the empty view feeds the same refreshes stream as pull-to-refresh.
     */
    override fun onRetry() {
        refreshes.onNext(Unit)
    }

    /**
     * The keyboard is hidden only when the button becomes enabled; disabling leaves it as it is.
     */
    override fun setContinueEnabled(enabled: Boolean) {
        view!!.findViewById<ButtonProgress>(R.id.button_continue).isEnabled = enabled
        if (enabled)
            view?.let { it.hideKeyboard() }
    }

    override fun navigateToPrice(
        plateModel: PlateDetailSecondPage,
        congestionInfo: List<CongestionInfoItemDomain>,
        byDateImages: List<Int>,
        recognizedPic: String,
        totalPrice: Int,
        vehicleTitle: String
    ) {
        // Everything goes under the single "param" key; note that the model takes totalPrice and
        // vehicleTitle before the image list and picture, an order that differs from this method's
        // parameters.
        navigate(
            R.id.action_congestion_plate_to_price,
            bundleOf(
                "param" to NavModelDataCongestionPriceSelection(
                    plateModel,
                    congestionInfo.map { it.toNavModel() },
                    totalPrice,
                    vehicleTitle,
                    byDateImages,
                    recognizedPic
                )
            )
        )
    }

    override fun onSecondPageSelected(plateDetailSecondPage: PlateDetailSecondPage) {
        secondPageSubject.onNext(plateDetailSecondPage)
    }

    override fun setShouldRefresh(shouldRefresh: Boolean) {
        this.shouldRefresh = shouldRefresh
    }

    override fun getPrimaryColor(): Int {
        // Falls back to Color.WHITE when the fragment has no context, so the call does not fail
        // while detached.
        return context?.let { getColorCompat(it, android.R.color.white) } ?: Color.WHITE
    }

    override fun setLoading(value: Boolean) {
        view!!.findViewById<ButtonProgress>(R.id.button_continue).setLoading(value)
    }

    /**
     * After reporting the detail, focus moves to the plate's third part so typing can continue
     * there.
     */
    override fun onPlateDetailSelected(item: PlateDetail) {
        plateDetailSubject.onNext(item)
        view!!.findViewById<ViewPlate>(R.id.view_plate).requestThirdPartFocus()
    }

    /**
     * The action type is not passed on, so every action is forwarded the same way, and a null item
     * emits nothing.
     */
    override fun onPlateAction(action: PlateActionType, item: NavModelPlateItemInfo?) {
        item?.let { plateActionSubject.onNext(item) }
    }

    override fun openWebView(url: String, title: String) {
        // The web-view destination reads its arguments from the "url" and "title" keys.
        navigate(
            R.id.action_fragment_congestion_plate_to_webview,
            bundleOf("url" to url, "title" to title)
        )
    }

    /**
     * The adapter must exist before onViewCreated attaches it, and the presenter is registered
     * before any view callbacks run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)
        adapter = ReceiptAdapter()
        // The system back press navigates up directly, while the toolbar up button goes through
        // backSubject instead.
        addBackPressCallback {
            findNavController().navigateUp()
        }
    }
}

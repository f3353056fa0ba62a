/*
 * Runs the screen where a user enters a vehicle plate and vehicle type, sees a list of recommended
 * plates and submits them to check toll debt. User input, plate-view callbacks and choices made in
 * bottom sheets are all turned into emissions on PublishSubjects, which the implemented interfaces
 * expose as event streams. The injected presenter drives the screen back through render methods
 * such as setPlate, showRecommended and showLanding, and through the navigation methods.
 * bindings() attaches that presenter in every onResume and unbinds it in every onPause, and
 * resumeEvents fires only after the attach. The adapter must exist from onCreate before
 * onViewCreated hands it to the RecyclerView.
 */
package com.prisalin.app.android.ui.toll

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.landing.LandingConfig
import com.prisalin.app.android.image.loader.ImageLoader
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.view_plate.PlateInfo
import core.common.ui.util.SpannableUtils
import com.prisalin.app.android.util.getColorCompat
import com.prisalin.common.extension.hideKeyboard
import core.common.ui.util.showKeyboard
import com.prisalin.common.view.AppBarStateChangeListener
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_car_plate.*
import org.koin.android.ext.android.inject

class FragmentCarPlate :
    FragmentBase(), PlateView, CarPlateRouter, CarPlateDialogs, CarPlateEvents,
    CarPlateFeedback {

    /**
     * Created in onCreate and set on the RecyclerView in onViewCreated, so it is ready before the
     * view exists; reading it before onCreate throws because it is lateinit.
     */
    private lateinit var adapter: PlatesAdapter

    override val resumeEvents: PublishSubject<Unit> = PublishSubject.create()

    override fun onPause() {
        super.onPause()
        // The presenter is unbound on every pause and attached again on every resume.
        bindings().unbind(presenter)
    }

    override fun onResume() {
        super.onResume()
        bindings().attach(presenter)
        // Emitted after attach so that anything subscribed during attach receives it; a
        // PublishSubject does not replay past items to later subscribers.
        resumeEvents.onNext(Unit)
    }

    override val retryEvents: PublishSubject<Unit> = PublishSubject.create()
    override val homeEvents: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Resolved by Koin only on first read, which happens through the presenter getter.
     */
    private val presenterLazy: Lazy<PresenterCarPlate> = inject()

    override val carTypeClickEvents: PublishSubject<Unit> = PublishSubject.create()
    override val vehicleSelectEvents: PublishSubject<PlateItem> = PublishSubject.create()
    override val secondListenerEvents: PublishSubject<Unit> = PublishSubject.create()
    override val plateItemEvents: PublishSubject<PlateSummary> = PublishSubject.create()
    override val plateChangeEvents: PublishSubject<PlateInfo> = PublishSubject.create()
    override val submitEvents: PublishSubject<Unit> = PublishSubject.create()
    override val refreshEvents: PublishSubject<Unit> = PublishSubject.create()
    override val colorRangeEvents: PublishSubject<DebtTollItem> = PublishSubject.create()
    override val reloadEvents: PublishSubject<Unit> = PublishSubject.create()
    private val imageLoaderLazy: Lazy<ImageLoader> = inject()
    override val plateDebtEvents: PublishSubject<RecommendedItem> = PublishSubject.create()
    override val removePlateEvents: PublishSubject<RecommendedItem> = PublishSubject.create()
    /**
     * The getter reads the lazy on each access, so the loader is resolved once, when first used.
     */
    private val imageLoader: ImageLoader
        get() = imageLoaderLazy.value
    private val presenter: PresenterCarPlate
        get() = presenterLazy.value

    /**
     * An empty list shows no sheet at all.
     */
    override fun showCarTypes(vehicleDetails: List<PlateItem>) {
        if (vehicleDetails.isNotEmpty())
            CarTypeBottomSheet.newInstance(vehicleDetails).also {
                // The target fragment lets the sheet reach this fragment through its
                // targetFragment.
                it.setTargetFragment(this, 123)
            }.show(fragmentManager!!, "bottomSheetFragmentCarType")
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        button_progress_car_plate_submit.isEnabled = enabled
    }

    override fun showErrorOn(error: Throwable, view: View?) {
        showError(error, view as ViewGroup)
    }

    override fun setSubmitLoading(loading: Boolean) {
        button_progress_car_plate_submit.setLoading(loading)
    }

    override fun setCarType(title: String) {
        text_input_layout_car_plate_car_type.text = title
    }

    /**
     * Each RecommendedItem is wrapped in a StationDetailItem that carries the image loader and a
     * callback. With remove true the callback opens a sheet for that plate; with remove false it
     * emits the plate on removePlateEvents at once.
     */
    override fun showRecommended(plates: List<RecommendedItem>) {
        adapter.submitList(plates.map {
            StationDetailItem(
                plate = it,
                loader = imageLoader,
                disposable = { plate, remove ->
                    if (remove) {
                        // The sheet offers exactly one action, REMOVE, together with its label,
                        // icon and color.
                        PlateBottomSheetRecommended.newInstance(
                            listOf(
                                DebtTollActionItem(
                                    getString(R.string.remove_from_list),
                                    R.drawable.ic_delete,
                                    R.color.secondary_light,
                                    PlateActionType.REMOVE
                                )
                            ),
                            plate
                        )
                            .also { sheet -> sheet.setTargetFragment(this, 123) }
                            .show(fragmentManager!!, "plateBottomSheet")
                    } else {
                        removePlateEvents.onNext(plate)
                    }

                }
            )
        })

        // An empty list hides the label; a non-empty list also hides the empty or loading view.
        if (plates.isEmpty()) {
            fragment_cart_plate_my_list_label.visibility = View.GONE
        } else {
            view_empty_car_plate_loading.hide()
            fragment_cart_plate_my_list_label.visibility = View.VISIBLE
        }


        // Forces every row to rebind, even rows that the list diff left unchanged.
        adapter.notifyDataSetChanged()
    }

    /**
     * A null argument keeps the current part. For example, setPlateParts("12", null, null, "45")
     * replaces the first and fourth parts and leaves the second and third as they were.
     */
    override fun setPlateParts(
        first: String?,
        second: String?,
        third: String?,
        fourth: String?
    ) {
        // Inside with, this.first is the view's current value, while the bare first is the
        // parameter.
        with(view_plate_car_plate_plate.plateInfo) {
            view_plate_car_plate_plate.plateInfo = copy(
                first = first ?: this.first,
                second = second ?: this.second,
                third = third ?: this.third,
                fourth = fourth ?: this.fourth
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_car_plate, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // The toolbar becomes the action bar with a close icon as the up button, but only when the
        // host is an AppCompatActivity.
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).setSupportActionBar(toolbar)
            (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white)
            (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (activity as AppCompatActivity).supportActionBar?.setDisplayShowHomeEnabled(true)
        }
        // Without this, onOptionsItemSelected would not receive the home item.
        setHasOptionsMenu(true)

        // The refresh spinner starts at 80 and ends at 200 pixels from the top.
        fragment_main_toll_swipe_to_refresh.setProgressViewOffset(false, 80, 200)
        // When the bar is collapsed, the more-info text turns transparent; when it is expanded or
        // idle, the text is white. Pull-to-refresh is enabled only when the bar is fully EXPANDED,
        // so a pull while partly or fully collapsed starts no refresh.
        app_bar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                if (state == State.COLLAPSED) {
                    button_toll_main_page_more_info.setTextColor(Color.TRANSPARENT)
                } else if (state == State.EXPANDED || state == State.IDLE) {
                    button_toll_main_page_more_info.setTextColor(Color.WHITE)
                }
                fragment_main_toll_swipe_to_refresh.isEnabled = state == State.EXPANDED
            }
        })
        // The info icon is the default; showLanding replaces it with the gift icon when the
        // landing button is visible.
        button_toll_main_page_more_info.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context!!, R.drawable.ic_info),
            null
        )

        // Both title states use the same font, so the title keeps its typeface while the bar
        // collapses.
        toolbar_layout.setCollapsedTitleTypeface(
            ResourcesCompat.getFont(
                context!!,
                R.font.iran_yekan_reqular_mobile_fa_num
            )
        )
        toolbar_layout.setExpandedTitleTypeface(ResourcesCompat.getFont(context!!, R.font.iran_yekan_reqular_mobile_fa_num))

        text_input_layout_car_plate_car_type.setOnClickListener {
            carTypeClickEvents.onNext(Unit)
        }
        view_plate_car_plate_plate.setSecondListener {
            secondListenerEvents.onNext(Unit)
        }
        // Each completed plate value is emitted first, and then the keyboard is hidden.
        view_plate_car_plate_plate.setPlateListener {
            plateChangeEvents.onNext(it)
            activity?.window?.let { hideKeyboard(it) }
        }
        // Finishing the fourth part moves focus to the car-type field, shows the keyboard and
        // emits carTypeClickEvents, just as tapping that field does.
        view_plate_car_plate_plate.setForthListener {
            text_input_layout_car_plate_car_type.requestFocus()
            activity?.window?.let { showKeyboard(it) }
            carTypeClickEvents.onNext(Unit)
        }
        // Any focus change in the plate view collapses the app bar with animation.
        view_plate_car_plate_plate.setFocusChange {
            app_bar.setExpanded(false, true)
        }
        button_progress_car_plate_submit.setOnClickListener {
            submitEvents.onNext(Unit)
        }
        button_progress_car_plate_submit.setBackgroundTint(
            ContextCompat.getColorStateList(context!!, R.color.progress_button_color_states)!!
        )
        recyler_view_car_plate_plates.adapter = adapter
        // With nested scrolling off, the list moves with its scrolling parent instead of scrolling
        // on its own.
        recyler_view_car_plate_plates.layoutManager =
            LinearLayoutManager(context).apply { isAutoMeasureEnabled = true }
        recyler_view_car_plate_plates.isNestedScrollingEnabled = false
        view_empty_car_plate_loading.hide()
        view_empty_car_plate_loading.show()
        val completeText = getString(
            R.string.toll_desc_format,
            getString(R.string.toll_desc_1),
            getString(R.string.toll_desc_2)
        )

        // A swipe emits on reloadEvents through onReload, not on refreshEvents.
        fragment_main_toll_swipe_to_refresh.setOnRefreshListener {
            onReload()
        }
    }

    override fun onReload() {
        reloadEvents.onNext(Unit)
    }

    override fun onRefreshRequested() {
        refreshEvents.onNext(Unit)
    }

    /**
     * After the choice is emitted, the plate view is cleared.
     */
    override fun onPlateItemSelected(item: PlateSummary) {
        plateItemEvents.onNext(item)
        view_plate_car_plate_plate.clear()
    }

    /**
     * The three arguments are bundled into one DebtTollItem for colorRangeEvents.
     */
    override fun onColorRange(
        colorRange: List<Int>,
        penalty: String?,
        debtDescriptionText: Int
    ) {
        colorRangeEvents.onNext(DebtTollItem(colorRange, penalty, debtDescriptionText))
    }

    /**
     * When the fragment has no context, Color.WHITE is used instead of the resource color.
     */
    override val whiteColor: Int
        get() {
            return context?.let {
                getColorCompat(it, android.R.color.white)
            }
                ?: Color.WHITE
        }

    override fun onVehicleSelected(item: PlateItem) {
        vehicleSelectEvents.onNext(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is attached in onResume and unbound in onPause.
        adapter = PlatesAdapter()
        // A back press navigates up, the same as dismiss.
        onBackPressed { findNavController().navigateUp() }

    }

    /**
     * Home emits homeEvents but still returns the super result, so this handler does not consume
     * the item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            homeEvents.onNext(Unit)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun dismiss() {
        findNavController().navigateUp()
    }

    /**
     * The plate text is set only when plateFirstPart is non-null, and then fourthChar must be
     * non-null too. plateThirdPart only decides whether the image is loaded; its value is used
     * nowhere else.
     */
    override fun setPlate(
        plateFirstPart: String?,
        plateThirdPart: String?,
        fourthChar: String?,
        imageUrl: String?
    ) {
        plateFirstPart?.let {
            view_plate_car_plate_plate.setPlate(plateFirstPart, fourthChar!!)
        }
        plateThirdPart?.let {
            // The given image address is loaded into the plate's second-part view.
            imageUrl?.let { url ->
                imageLoader.load(
                    imageUrl = url,
                    imageView = view_plate_car_plate_plate.plateSecondPart
                )
            }
        }
    }

    /**
     * The sheet lists the given summaries, with this fragment as its target.
     */
    override fun showPlates(plateDetails: List<PlateSummary>) {
        PlateBottomSheet.newInstance(plateDetails).also {
            it.setTargetFragment(this, 123)
        }.show(fragmentManager!!, "bottomSheetFragmentPlate")
    }

    override fun showTollDebt(plateInfo: Plate) {
        TollDebtBottomSheet.newInstance(plateInfo).also {
            it.setTargetFragment(this, 123)
        }.show((fragmentManager!!), "bottomSheetFragmentTollDebt")
    }

    /**
     * The plate, title and total debt travel to the next screen as one TollSelectStationsParam
     * under the key "param".
     */
    override fun navigateToSelectStations(plateDetailSecondPage: Plate, title: String, totalDebt: Int) {
        navigate(
            R.id.action_car_plate_to_toll_select_stations,
            bundleOf("param" to TollSelectStationsParam(plateDetailSecondPage, title, totalDebt))
        )
    }

    override fun navigateToStationsPreview(
        plateDetailSecondPage: Plate,
        colorRange: List<Int>,
        penalty: String?,
        title: String,
        totalDebt: Int,
        debtDescriptionText: Int
    ) {
        // totalDebt is passed as a string, the postpone text comes from resources, and the station
        // list starts empty.
        navigate(
            R.id.action_car_plate_to_stations_preview, bundleOf(
                "param" to StationsPreviewParams(
                    totalDebt = totalDebt.toString(),
                    title = title,
                    plate = plateDetailSecondPage,
                    colorRange = colorRange,
                    penalty = penalty,
                    postponeDebt = getString(R.string.postpone_debt),
                    debtDescriptionText = debtDescriptionText,
                    stations = listOf()
                )
            )
        )
    }

    /**
     * The button is made visible only when the config says so; a non-visible config leaves its
     * current visibility unchanged.
     */
    override fun showLanding(landingConfig: LandingConfig) {
        with(landingConfig.button) {
            if (visible) {
                button_toll_main_page_more_info.visibility = View.VISIBLE
                button_toll_main_page_more_info.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(context!!, R.drawable.ic_gift_cash_back),
                    null
                )
                button_toll_main_page_more_info.text = text
                button_toll_main_page_more_info.setOnClickListener {
                    // A click navigates to the landing screen only when the config has an id.
                    id?.let {
                        navigate(FragmentCarPlateDirections.actionCarPlateToLanding(it, text))
                    }
                }
            }
        }
        // The banner loads only for a non-empty URL; otherwise the image view keeps whatever it
        // showed before.
        if (landingConfig.banner.isNotEmpty()) {
            imageLoader.load(imageUrl = landingConfig.banner, imageView = image_view_banner)
        }
        // Both the description text and its highlights must be non-null.
        SpannableUtils.setText(
            text_view_car_plate_desc,
            landingConfig.description.text!!,
            landingConfig.description.highlights!!
        )
        toolbar_layout.title = landingConfig.title
    }

    override fun setLoading(loading: Boolean) {
        loading_view.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Showing the list also stops the refresh spinner; hiding it leaves the spinner as it is.
     */
    override fun setPlatesHidden(hidden: Boolean) {
        recyler_view_car_plate_plates.visibility = if (hidden) View.GONE else View.VISIBLE
        if (!hidden)
            fragment_main_toll_swipe_to_refresh.isRefreshing = false
    }

    /**
     * The base error display gets no anchor view; the spinner is stopped and the list label
     * hidden.
     */
    override fun showError(err: Throwable) {
        showError(err, null)
        fragment_main_toll_swipe_to_refresh.isRefreshing = false
        fragment_cart_plate_my_list_label.visibility = View.GONE
    }

    override fun onRecommendedAction(type: PlateActionType, item: RecommendedItem?) {
        // A non-null item goes to removePlateEvents for REMOVE and to plateDebtEvents otherwise,
        // and a null item does nothing.
        item?.let {
            if (type == PlateActionType.REMOVE) removePlateEvents.onNext(it)
            else plateDebtEvents.onNext(it)
        }
    }

    /**
     * Forwards a retry request as a retryEvents emission.
     */
    override fun onRetry() {
        retryEvents.onNext(Unit)
    }


    companion object {
    }

}

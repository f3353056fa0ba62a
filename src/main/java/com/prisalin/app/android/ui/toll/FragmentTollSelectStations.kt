/*
 * Shows a read-only plate and a list of toll station groups, turns station taps and submit taps
 * into RxJava events, and moves on to a preview screen. The flow depends on call order. onCreate
 * registers the presenter, reads the "param" argument into the plate, vehicle and name fields, and
 * creates the adapter. onViewCreated then reads those fields to bind the plate view and wire the
 * list and button, and onStart starts the presenter. The presenter calls back through the view
 * interface to render stations, toggle the submit button, show the error or navigate.
 */
package com.prisalin.app.android.ui.toll

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.app.android.R
import com.prisalin.app.android.image.loader.ImageLoader
import com.prisalin.app.android.domain.model.toll.StationGroup
import com.prisalin.app.android.domain.model.toll.StationItem
import com.prisalin.app.android.domain.model.toll.StationList
import com.prisalin.app.android.ui.main.FragmentBase
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_toll_select_stations.*
import org.koin.android.ext.android.inject

class FragmentTollSelectStations : FragmentBase(), TollSelectStationsView {
    /**
     * Set only in onCreate from the "param" argument, and read in onViewCreated, so the fragment
     * must always be opened with that argument.
     */
    override lateinit var plateDetail: Plate
    /**
     * Holds the argument's vehicleCode turned into text, and stays empty if no argument was given.
     */
    override var vehicleCode: String = ""
    /**
     * Read only in navigateToPreview, where it is copied into the preview parameters.
     */
    private lateinit var vehicleName: String
    private lateinit var adapter: f.m.a.b<f.m.a.l.b>

    private val presenter: PresenterTollSelectStations by inject()

    /**
     * A PublishSubject drops any tap made while nothing is subscribed, so taps count only after
     * the presenter has subscribed.
     */
    override val stationClicks: PublishSubject<StationItem> = PublishSubject.create<StationItem>()
    override val submitClicks: PublishSubject<Unit> = PublishSubject.create<Unit>()

    private val useCase: ImageLoader by inject()


    override fun showSelectStationError() {
        showError(errorMessage = getString(R.string.select_one_station_at_least))
    }

    override fun onStart() {
        super.onStart()
        // Starting the presenter relies on the register call made earlier in onCreate.
        presenterHolder.start(presenter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenterHolder.register(presenter)
        // If arguments is null or holds no "param" entry, the block is skipped and the lateinit
        // fields stay unset.
        arguments?.getParcelable<TollSelectStationsParam?>("param")?.let {
            plateDetail = it.data
            vehicleCode = it.vehicleCode.toString()
            vehicleName = it.vehicleName
        }
       // Created once for each fragment instance, so the same adapter is attached again whenever
       // the view is rebuilt in onViewCreated.
       adapter = f.m.a.b()
    }

    override fun setSubmitLoading(isLoading: Boolean) {
        button_progress_toll_select_stations_submit.loading = isLoading
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_toll_select_stations, container, false)
    }

    override fun setSubmitEnabled(isEnabled: Boolean) {
        button_progress_toll_select_stations_submit.isEnabled = isEnabled
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(
            toolbar = toolbar_2,
            strTitle = getString(R.string.highway_toll),
            startMenuIconResId = R.drawable.arrow_back,
            onStartMenuItemClickListener = {
                findNavController().navigateUp()
            }
        )

        view_plate_toll_select_stations_plate.bind(
            plateType = plateDetail.plateType,
            plateNumbers = plateDetail.plateNumber.digits,
            plateNumbersLetter = plateDetail.plateNumber.letter,
            plateProvince = plateDetail.plateProvince,
            plateCity = plateDetail.plateCity,
            loadImage = {it -> useCase.load(url = plateDetail.plateNumber.imageUrl, viewTarget = it)}
        )

        view_plate_toll_select_stations_plate.setEditable(false)

        recycler_view_toll_select_stations_list.adapter = adapter
        recycler_view_toll_select_stations_list.layoutManager = LinearLayoutManager(context!!)

        // The tap only emits Unit and does no checks itself; rules such as requiring a selected
        // station are applied where submitClicks is observed.
        button_progress_toll_select_stations_submit.setOnClickListener {
            submitClicks.onNext(Unit)
        }

        button_progress_toll_select_stations_submit.setBackgroundTint(
            ContextCompat.getColorStateList(context!!, R.color.progress_button_color_states)!!
        )
    }

    override fun renderStations(listDomain: StationList) {
        // Each group becomes one StationGroupItem, and the tapped StationItem is pushed into
        // stationClicks.
        adapter.b(listDomain.groups.map {
            StationGroupItem(item = it, onClick = {
                stationClicks.onNext(it)
            })
        })
    }

    override fun navigateToPreview(
        list: List<StationGroup>,
        vehicleCode: String,
        plateDetail: Plate,
        description: String?,
        colors: List<Int>
    ) {
        // Renames fields for the preview. A group's name becomes the title and each station's
        // title becomes a price name, so a group with two stations yields a StationDetail with two
        // StationPrice entries. vehicleName comes from the fragment, not from the parameters.
        navigate(
            actionId = R.id.action_toll_select_stations_to_stations_preview,
            bundle = bundleOf(
                "param" to StationsPreviewParams(
                    vehicleCode = vehicleCode,
                    vehicleName = vehicleName,
                    plateDetail = plateDetail,
                    stationDetails = list.map { station ->
                        StationDetail(
                            title = station.name,
                            id = station.id,
                            description = station.description,
                            prices = station.stations.map {
                                StationPrice(
                                    id = it.id,
                                    name = it.title,
                                    price = it.price
                                )
                            }
                        )
                    },
                    description = description,
                    colors = colors
                )
            )
        )
    }

    companion object
}

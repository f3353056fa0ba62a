/*
 * Shows the congestion charges for one vehicle plate and lets the user confirm which ones to pay.
 * onCreate reads the "param" argument into the plate, vehicle and selectionData fields, registers
 * the presenter as a lifecycle observer and builds the list adapter. onViewCreated then fills the
 * toolbar, plate view, list and send button from those fields. The three subjects are handed out
 * through the SelectionView getters and receive the selection on each resume, the item list on
 * send, and the selected count on each item change. The SelectionView callbacks update the list
 * and the button, and navigate to the ticket screen.
 */
package com.prisalin.app.android.ui.congestion.pricing

import listadapter.ItemAdapter
import listitem.Item
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.navigation.model.bill.PlateDetailSecondPage
import com.prisalin.navigation.model.congestion.CongestionDetail
import com.prisalin.navigation.model.congestion.CongestionItemToPay
import congestion.SelectionItem
import congestion.SelectionView
import com.prisalin.app.android.image.loader.ImageLoader
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_toll_select_stations.*
import org.koin.android.ext.android.inject

class FragmentCongestionPriceSelection : FragmentBase(), SelectionView {

    /**
     * Only assigned when the "param" argument is present; onViewCreated reads it unconditionally,
     * so the fragment needs that argument.
     */
    lateinit var plateDetail: PlateDetailSecondPage

    /**
     * Stays null when the "param" argument is missing, and then submitSelection emits nothing.
     */
    var selectionData: NavModelDataCongestionPriceSelection? = null

    private val presenter: PresenterCongestionPriceSelection by inject()
    /**
     * Loads the plate image into the view that setPlateValues passes to its trailing lambda.
     */
    private val viewModel: ImageLoader by inject()

    /**
     * The fragment only emits on these subjects; consumers subscribe through the getters.
     */
    private val selectionSubject = PublishSubject.create<NavModelDataCongestionPriceSelection>()
    private val itemsSubject = PublishSubject.create<List<NavModelCongestionInfoItem>>()
    private val countSubject = PublishSubject.create<Int>()

    private lateinit var adapter: ItemAdapter<Item>
    private var buttonEnabled: Boolean = false
    private lateinit var items: List<NavModelCongestionInfoItem>

    /**
     * Holds the argument's Int code as text, e.g. 12 becomes "12".
     */
    var vehicleCode: String = ""
    private lateinit var vehicleName: String
    private lateinit var colorRange: List<Int>
    private lateinit var imageId: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_toll_select_stations, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the addObserver call in onCreate, so the presenter is not kept by this
        // fragment's lifecycle after destruction.
        lifecycle.removeObserver(presenter)
    }

    override fun navigateToTicket(priceToPayList: List<NavModelCongestionInfoItem>) {
        // Combines the vehicle fields parsed in onCreate with the given list; each entry keeps
        // only its date and amount, so the isSelected flag is not passed on.
        navigate(
            R.id.action_congestion_price_to_ticket,
            bundleOf(
                "param" to CongestionDetail(
                    vehicleCode,
                    vehicleName,
                    imageId,
                    colorRange,
                    plateDetail,
                    priceToPayList.map {
                        CongestionItemToPay(it.date, it.amount)
                    }
                )
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Republishes the same selection data on every resume, including when the user comes back
        // from the ticket screen.
        submitSelection()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(
            toolbar = toolbar_2,
            title = getString(R.string.congestion_pricing_label),
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = { findNavController().popBackStack() })

        plate.setPlateValues(
            plateDetail.first, plateDetail.second.color, plateDetail.second.textColor, plateDetail.third, plateDetail.forth
        ) {
            viewModel.load(
                url = plateDetail.second.imageId,
                imageView = it
            )
        }

        plate.setEditable(false)

        // The adapter already exists here because onCreate runs before onViewCreated.
        recyclerView_items.adapter = adapter
        recyclerView_items.layoutManager = LinearLayoutManager(requireContext())


        // Emits the whole list, deselected entries included; items is only set by showItems, so
        // that must run before the first tap.
        button_send.setOnClickListener {
            getConfirmSubject().onNext(items)
        }
        button_send.setLoading(false)
        // The non-null assertion relies on the color state list resource resolving.
        button_send.setBackgroundTint(
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.progress_button_color_states
            )!!
        )

        textView_title.setText(R.string.congestion_description_title)
        textView_subtitle.setText(R.string.congestion_description_subtitle)

    }

    override fun getSelectionSubject(): PublishSubject<NavModelDataCongestionPriceSelection> = selectionSubject

    override fun getConfirmSubject(): PublishSubject<List<NavModelCongestionInfoItem>> = itemsSubject

    override fun getCountSubject(): PublishSubject<Int> = countSubject

    override fun setButtonEnabled(enabled: Boolean) {
        buttonEnabled = enabled
        button_send.isEnabled = buttonEnabled
    }

    override fun showItems(list: List<NavModelCongestionInfoItem>) {
        this.items = list
        // Each call replaces the adapter's whole model with fresh SelectionItem wrappers around
        // the given list.
        adapter.model = list.map {
            // every selection change publishes the number of selected items
            SelectionItem(it) { _, _ ->
                getCountSubject().onNext(list.filter {
                    it.isSelected
                }.size)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)
        // Without "param", the lateinit fields stay unset and selectionData stays null.
        arguments?.getParcelable<NavModelDataCongestionPriceSelection>("param")?.let {
            plateDetail = it.plateDetail
            selectionData = it
            vehicleCode = it.vehicleCode.toString()
            vehicleName = it.vehicleName
            colorRange = it.colors
            imageId = it.imageId
        }
        // Created once per fragment instance, so it survives view recreation and keeps its model.
        adapter = ItemAdapter()

    }


    override fun submitSelection() {
        selectionData?.let {
            getSelectionSubject().onNext(it)
        }
    }

}

/*
 * Shows the payment details for a congestion charge. onCreate copies a CongestionDetail from the
 * "param" argument into fields and sums its item amounts. onViewCreated then draws the plate,
 * dates, total and a colored card from those fields. Pay clicks push a CongestionTicketParameter
 * into the subject the presenter reads through payClicks, and the presenter drives the button's
 * loading state back through showLoading. plate and colors are lateinit, so the argument must be
 * present before onViewCreated reads them.
 */
package com.prisalin.app.android.ui.congestion.ticket

import com.prisalin.app.android.image.loader.ImageLoader
import util.BitmapUtils
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.navigation.fragment.findNavController
import app.common.util.extension.toColor
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.navigation.model.bill.PlateDetailSecondPage
import com.prisalin.navigation.model.congestion.CongestionDetail
import com.prisalin.navigation.model.congestion.CongestionItemToPay
import transformation.ImageTransformation
import io.reactivex.subjects.PublishSubject
import jk.toPlateString
import kotlinx.android.synthetic.main.fragment_stations_preview.*
import lk.PriceTicketView
import org.koin.android.ext.android.inject
import congestionticket.CongestionTicketParameter
import utils.setTextAndSpannable
import core.common.ui.extensions.px
import ur.shamsiPersian

class FragmentCongestionPriceTicket : FragmentBase(), PriceTicketView {
    companion object

    private lateinit var plate: PlateDetailSecondPage
    private lateinit var colors: List<Int>
    /**
     * A PublishSubject emits only to subscribers present at the moment of onNext, so clicks made
     * before the presenter subscribes are not replayed.
     */
    private val subject: PublishSubject<CongestionTicketParameter> = PublishSubject.create()
    private val presenter: PresenterCongestionPriceTicket by inject()
    private val imageLoader: ImageLoader by inject()
    private var priceToPay: List<CongestionItemToPay> = emptyList()
    private var vehicleCode: String? = null
    private var vehicleName: String? = null
    private var imageId: String? = null

    /**
     * This stays null until onCreate finds the argument; onViewCreated then shows 0.
     */
    private var totalAmount: Int? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_stations_preview, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the addObserver call in onCreate, so the presenter observes exactly one
        // lifecycle span.
        lifecycle.removeObserver(presenter)
    }

    override fun showLoading(loading: Boolean) {
        button_stations_preview.setLoading(loading)
        // Disabling the button while loading keeps another tap from emitting a second pay
        // parameter during a request.
        button_stations_preview.isEnabled = !loading
    }

    override fun payClicks(): PublishSubject<CongestionTicketParameter> = subject

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar_2,
            title = getString(R.string.congestion_pay_details),
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = { findNavController().popBackStack() }
        )
        text_view_station_price_info.text =
            getString(R.string.congestion_pay_desc)
        text_view_stations_preview_amount.setTextAndSpannable(
            totalAmount ?: 0,
            context?.resources!!.getDimension(R.dimen.dimen_16sp).toInt(),
            context?.resources!!.getDimension(R.dimen.dimen_12sp).toInt()
        )
        // After the country label, the plate parts are written in the order forth, third, second's
        // title, first.
        text_view_driver_plate.text =
            getString(R.string.iran) + " " + plate.forth + " - " + plate.third + " " + plate.second.title + " " + plate.first
        // Dates are joined with five spaces, for example two items give "d1     d2". An empty list
        // yields null text.
        text_view_driver_date.text =
            priceToPay.takeIf { it.isNotEmpty() }?.map { it.date.shamsiPersian }
                ?.joinToString("     ")
        text_view_driver_name.text = getString(R.string.debt_detail)

        // Gradient of the vehicle colors with the pattern drawn on top
        val gradient = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            if (colors.size > 1) colors.map { it.toColor() }.toIntArray() else null
        ).apply {
            // A gradient needs two colors; a single vehicle color fills the card alone.
            this@FragmentCongestionPriceTicket.colors.singleOrNull()?.let { setColor(it.toColor()) }
            // This uses the same radius as the pattern layer, so both layers share their corners.
            cornerRadius = requireContext().px(8)
        }
        val pattern = RoundedBitmapDrawableFactory.create(
            requireContext().resources,
            BitmapUtils.getBitmap(requireContext(), R.drawable.ic_pattern)
        ).apply {
            cornerRadius = requireContext().px(8)
        }

        // LayerDrawable draws in array order, which puts the gradient underneath and the pattern
        // on top.
        costlyFlavor.background = LayerDrawable(arrayOf(gradient, pattern))
        imageLoader.load(
            imageId,
            ImageTransformation(),
            imageView = image_view_stations_preview_icon
        )
        button_stations_preview.apply {
            setOnClickListener {
                // Each click sends the plate string and every item's date. Amounts are not part of
                // the parameter.
                payClicks().onNext(
                    toPlateString(plate).run {
                        CongestionTicketParameter(
                            plateDetail = this,
                            items = priceToPay.map {
                                it.date
                            }
                        )
                    }
                )
            }
            setBackgroundTint(
                ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.progress_button_color_states
                )!!
            )
            // The button starts enabled and idle; later states come from the presenter through
            // showLoading.
            isEnabled = true
            setLoading(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)
        arguments?.apply {
            // If the "param" entry is missing, every field keeps its default and the lateinit ones
            // stay unset.
            getParcelable<CongestionDetail>("param")?.let {
                priceToPay = it.priceToPay
                vehicleCode = it.vehicleCode
                vehicleName = it.vehicleName
                plate = it.plate
                imageId = it.imageId
                colors = it.colors
                // For example, amounts 1000 and 2500 give 3500. An empty list gives 0.
                totalAmount = it.priceToPay.sumBy { it.amount }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

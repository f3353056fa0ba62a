/*
 * Shows a read-only summary of a highway toll purchase and emits a submit event when the user
 * confirms it. onCreate attaches the presenter and copies the "param" arguments into fields.
 * onViewCreated then fills the toolbar, amount, plate, vehicle, description list, card background
 * and icon from those fields. Tapping submit pushes a SubmitEvent onto a PublishSubject handed out
 * by getSubmitSubject, and setLoading4 lets the receiving side toggle the button's progress state.
 * The presenter stays attached from onCreate until onDestroy.
 */
package com.prisalin.app.android.ui.toll

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.navigation.fragment.findNavController
import com.prisalin.app.android.R
import com.prisalin.app.android.image.loader.ImageLoader
import com.prisalin.app.android.ui.bill.others.PatternProvider
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.design_system.ButtonProgress
import core.common.ui.extensions.colorOf
import core.common.ui.extensions.px
import core.common.ui.extensions.setAmount
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject

class FragmentStationsPreview :
	FragmentBase(),
	StationsPreviewView {

	private val presenter: PresenterStationsPreview by inject()
	/**
	 * A PublishSubject delivers only to observers already subscribed, so taps made before anyone
	 * subscribes are not replayed.
	 */
	private val submitSubject: PublishSubject<SubmitEvent> = PublishSubject.create()

	/**
	 * These fields are copied from StationsPreviewParams in onCreate. The lateinit ones (plate,
	 * details, colors) are read in onViewCreated, so they must be set before then.
	 */
	private var vehicleCode: String? = null
	private var vehicleName: String? = null
	private lateinit var plate: Plate
	private lateinit var details: List<StationDetail>
	private var imageId: String? = null
	private lateinit var colors: List<Int>
	private var description: String? = null
	private var amount: Int? = null

	private val imageLoader: ImageLoader by inject()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		presenterManager.attach(presenter)
		arguments?.getParcelable<StationsPreviewParams>("param")?.also { params ->
			this.vehicleCode = params.vehicleCode
			this.vehicleName = params.vehicleName
			this.plate = params.plate
			this.details = params.details
			this.imageId = params.imageId
			this.colors = params.colors
			this.description = params.description
			this.amount = params.amount
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? =
		inflater.inflate(R.layout.fragment_stations_preview, container, false)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupToolbar(
			toolbar = requireView().findViewById<Toolbar>(R.id.toolbar_2),
			name = getString(R.string.highway_toll),
			navigationIcon = R.drawable.arrow_back
		) {
			findNavController().navigateUp()
		}

		requireView()
			.findViewById<TextView>(R.id.text_view_stations_preview_title)
			.apply {
				text = getString(R.string.highway_toll)
			}

		requireView()
			.findViewById<TextView>(R.id.text_view_stations_preview_amount)
			.apply {
				// highest route price across all stations, or the given amount when there are no details
				val price = if (details.isNotEmpty())
					// For example, routes priced 1200 and 3000 under two stations give 3000.
					// Stations whose route lists are all empty give a null max, which falls back
					// to 0.
					details.flatMap { it.routes }.map { it.price }.maxOrNull() ?: 0
				else amount ?: 0

				setAmount(
					textView = this,
					amount = price,
					fontSizePrice = context?.resources!!.getDimension(R.dimen.dimen_16sp)
						.toInt(),
					fontSizeCurrency = context?.resources!!.getDimension(R.dimen.dimen_12sp)
						.toInt()
				)
			}

		requireView()
			.findViewById<TextView>(R.id.text_view_stations_preview_plate_value)
			.apply {
				// Builds the plate as the localized country label, then firstPart, a dash, the
				// letter, the region name and lastPart.
				text = "${getString(R.string.iran)} ${plate.firstPart} - ${plate.letter} ${plate.region.name} ${plate.lastPart}"
			}

		requireView()
			.findViewById<TextView>(R.id.text_view_stations_preview_car_type_value)
			.apply {
				text = vehicleName
			}

		requireView()
			.findViewById<TextView>(R.id.text_view_stations_preview_toll_description_value)
			.apply {
				text = if (details.isNotEmpty()) {
					// Flattens every route of every station into "station - route" strings and
					// then numbers them. Station A with routes x and y, plus station B with route
					// z, gives "1. A - x", "2. A - y" and "3. B - z" on separate lines.
					val text = details.fold(ArrayList()) { list: ArrayList<String>, stationDetail: StationDetail ->
						list.addAll(stationDetail.routes.map { "${stationDetail.name} - ${it.title}" })
						list
					}.mapIndexed { index: Int, s: String -> "${index + 1}. $s" }
						.joinToString("\n")
					text
				} else description ?: ""
			}

		requireView()
			.findViewById<ConstraintLayout>(R.id.constraint_stations_preview_card_holder)
			.apply {
				// Layers are drawn in array order: the gradient first, then the rounded pattern
				// bitmap over it. Both layers use the same 8dp corner radius so their edges line
				// up.
				background = LayerDrawable(
					arrayOf(
						GradientDrawable(
							GradientDrawable.Orientation.TOP_BOTTOM,
							if (colors.size > 1) colors.map { colorOf(it) }.toIntArray() else null
						).apply {
							cornerRadius = context!!.px(8).toFloat()
						},
						RoundedBitmapDrawableFactory.create(
							context!!.resources,
							PatternProvider.createPattern(
								context = context!!,
								drawableId = R.drawable.ic_pattern
							)
						).apply {
							cornerRadius = context!!.px(8).toFloat()
						}
					)
				)
			}

		imageLoader.load(
			imageId,
			j.a.a.a.a(),
			imageView = requireView().findViewById<ImageView>(R.id.image_view_stations_preview_icon)
		)
		requireView()
			.findViewById<ButtonProgress>(R.id.button_progress_stations_preview_submit)
			.setOnClickListener {
				// The event carries the plate and details as they stood in onCreate. The presenter
				// side receives it through getSubmitSubject.
				submitSubject.onNext(
					SubmitEvent(
						vehicleCode = vehicleCode!!,
						vehicleName = vehicleName!!,
						plate = plate,
						details = details
					)
				)
			}
		// Each time the view is created, the submit button is reset to its tinted, enabled,
		// not-loading state.
		requireView()
			.findViewById<ButtonProgress>(R.id.button_progress_stations_preview_submit)
			.setBackgroundTint(
				ContextCompat.getColorStateList(
					context!!,
					R.color.progress_button_color_states
				)!!
			)
		requireView()
			.findViewById<ButtonProgress>(R.id.button_progress_stations_preview_submit)
			.isEnabled = true
		requireView()
			.findViewById<ButtonProgress>(R.id.button_progress_stations_preview_submit)
			.setLoading(false)
	}

	override fun onDestroy() {
		super.onDestroy()
		presenterManager.detach(presenter)
	}

	override fun getSubmitSubject(): PublishSubject<SubmitEvent> =
		submitSubject

	/**
	 * Loading and enabled are always set as opposites, so the button cannot be tapped again while
	 * a submit is in progress.
	 */
	override fun setLoading4(flag: Boolean) {
		requireView()
			.findViewById<ButtonProgress>(R.id.button_progress_stations_preview_submit)
			.apply {
				setLoading(flag)
				isEnabled = !flag
			}
	}

}

/*
 * Shows the details of one scheduled reminder, passed as a parcelable "info" argument, and lets
 * the user ask to delete it. onCreate reads and copies the argument and registers the presenter as
 * a lifecycle observer, and onDestroy unregisters it. onViewCreated sets up the toolbar, loads the
 * icon, fills the text fields and builds the card background from the reminder's colors. The
 * delete icon opens a confirmation dialog, and confirming emits the reminder's uid on
 * removeSubject, which the contract exposes. navigateUp lets the contract's users leave the
 * screen.
 */
package com.prisalin.app.android.ui.setting.schedule.details

import android.graphics.drawable.Drawable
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
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.navigation.fragment.findNavController
import com.prisalin.app.android.R
import com.prisalin.app.android.image.loader.ImageLoader
import com.prisalin.app.android.ui.bill.others.BillPatternHelper
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.navigation.model.bill.ScheduleDetailView
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.get
import core.common.ui.extensions.px
import app.common.util.extension.toColor

class FragmentScheduleDetail : FragmentBase(), ScheduleDetailContract {
    /**
     * Set in onCreate; onViewCreated and the remove dialog read it, so both depend on onCreate
     * having run first.
     */
    private lateinit var info: ScheduleDetailView
    /**
     * A PublishSubject only delivers to current subscribers, so a uid emitted before anyone
     * subscribes is not replayed.
     */
    override val removeSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * Both dependencies come from Koin and are resolved on first access, not when the fragment is
     * constructed.
     */
    private val useCase by lazy { get<ImageLoader>() }
    private val presenter by lazy { get<PresenterScheduleDetail>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds a new ScheduleDetailView with the same field values; if the "info" argument is
        // absent, the !! throws and the fragment cannot be created.
        info = arguments?.getParcelable<ScheduleDetailView>("info")?.run {
            ScheduleDetailView(uid, nextRun, periodType, firstRun, targetDomainValue, amount, chargeType, chargeTypeTitle, imageId, color, title, cellNumber, cellNumberTitle)
        }!!

        // The presenter gets this fragment's lifecycle callbacks until onDestroy removes it.
        lifecycle.addObserver(presenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_schedule_settings_detail, container, false)

    override fun onDestroy() {
        lifecycle.removeObserver(presenter)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
                view.findViewById<Toolbar>(R.id.toolbar_2),
                R.drawable.ic_delete_black,
                getString(R.string.reminder_label),
                firstRightIconClick = { showRemoveDialog() },
                navigationIconRes = R.drawable.arrow_back,
                onNavigationIconClicked = { findNavController().navigateUp() }
        )
        // Loads the image for info.imageId directly into the reminder icon view.
        useCase.load(info.imageId, m.a.a.a.a(), imageView = requireView().findViewById<ImageView>(R.id.image_view_reminder_settings_icon))
        requireView().findViewById<TextView>(R.id.text_view_reminder_settings_title).text = info.title
        requireView().findViewById<TextView>(R.id.text_view_reminder_settings_duration_value).text = info.periodType
        requireView().findViewById<TextView>(R.id.text_view_reminder_settings_amount).text = info.amount
        requireView().findViewById<TextView>(R.id.text_view_reminder_settings_car_type).text = info.chargeTypeTitle
        requireView().findViewById<TextView>(R.id.text_view_reminder_settings_car_type_value).text = info.chargeType
        requireView().findViewById<TextView>(R.id.text_view_reminder_settings_plate_value).text = info.cellNumber
        requireView().findViewById<TextView>(R.id.text_view_reminder_settings_plate_title).text = info.cellNumberTitle
        requireView().findViewById<TextView>(R.id.fragment_schedule_detail_first_run).text = info.firstRun
        // periodType fills both the duration value above and this repeat field.
        requireView().findViewById<TextView>(R.id.fragment_schedule_detail_repeat_duration).text = info.periodType
        requireView().findViewById<TextView>(R.id.fragment_schedule_detail_next_run).text = info.nextRun
        // Card background: rounded gradient (only for more than one color) with the rounded pattern layered on top
        requireView().findViewById<ConstraintLayout>(R.id.constraint_internet_package_card_holder).background = LayerDrawable(arrayOf<Drawable>(GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                if (info.color.size > 1) info.color.map { it.toColor() }.toIntArray() else null).apply {
            // px(8) converts 8 to device pixels; both layers use it so the pattern's corners line
            // up with the gradient's.
            cornerRadius = context!!.px(8)
        }, RoundedBitmapDrawableFactory.create(context!!.resources, BillPatternHelper.loadPattern(context!!, R.drawable.ic_pattern)).apply {
            cornerRadius = context!!.px(8)
        }))
    }

    override fun navigateUp() {
        findNavController().navigateUp()
    }

    /**
     * With no attached context, no dialog is shown and nothing is emitted.
     */
    private fun showRemoveDialog() {
        context?.let {
            RemoveDialogHelper.show(it,
                    {
                        // The first callback emits the uid to remove; the second callback does
                        // nothing.
                        removeSubject.onNext(info.uid)
                    },
                    {}
            )
        }
    }

    /**
     * Loading changes are ignored, so no progress state is shown on this screen.
     */
    override fun onLoadingChanged(loading: Boolean) {}
}

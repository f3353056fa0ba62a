/*
 * Shows one schedule's details and lets the user remove it. The view model is built from the
 * navigation argument's entity and bound into the inflated layout. setupViews reads it to paint
 * the ticket background and to wire the toolbar's right action. Tapping that action only asks the
 * view model to navigate toward removal. The outcome comes back later as a "status" event on the
 * session store's pay result stream, collected in onResume, which shows a snackbar and navigates
 * back on success.
 */
package com.prisalin.schedule.detail

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.navigation.fragment.navArgs
import colors.ColorConverter
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.base.collectFlow
import com.prisalin.common.extension.showSnackBar
import databinding.FragmentScheduleDetailBinding
import com.prisalin.app.android.ui.topUp.dpToPx
import util.BitmapUtils
import com.prisalin.schedule.detail.FragmentScheduleDetailArgs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import store.SessionStore
import events.ResultEvent
import schedule.R

class FragmentScheduleDetail : FragmentBase() {
    private val navArgs by navArgs<FragmentScheduleDetailArgs>()
    private val service: SessionStore by inject()
    /**
     * Created lazily on first access, with navArgs.entity handed to the ViewModelScheduleDetail
     * constructor as its ScheduleDetailView.
     */
    private val viewModel by viewModel<ViewModelScheduleDetail> {
        parametersOf(navArgs.entity)
    }
    override fun getBaseViewModel(): ViewModelBase = viewModel
    /**
     * Non-null only between onCreateView and onDestroyView, so the fragment keeps no view
     * hierarchy after its view is destroyed.
     */
    private var binding: FragmentScheduleDetailBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentScheduleDetailBinding.inflate(inflater, container, false)
        // Must be set before setupViews, which reads the schedule colors through
        // binding.vmSchedule.
        binding?.vmSchedule=viewModel
        binding?.lifecycleOwner = viewLifecycleOwner
        setupViews()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // while this view lives: a closed detail's collector would show its notice on no screen
        collectFlow(service.pay.resultEvents) { result: ResultEvent ->
                when (result.key) {
                    "status" -> {
                        // The cast is unchecked, so a "status" event carrying a non-Boolean throws
                        // ClassCastException; events with any other key are ignored.
                        val isSuccess = result.value as Boolean
                        if (isSuccess) {
                            showSnackBar(getString(R.string.success_remove), -1)
                            viewModel.navigateBack()
                        } else if (!isSuccess)
                            showSnackBar(getString(R.string.fail_remove), -1)
                    }
                }
            }
    }

    private fun setupViews() {
        // The !! relies on binding having just been inflated in onCreateView.
        binding!!
            .containerRoot
            .findViewById<Toolbar>(R.id.toolbar)
            .setupToolbar(
                navigationIcon = R.drawable.ic_back,
                title = getString(R.string.schedule_detail),
                onRightActionClick = { onRemoveClicked() },
                rightActionImageRes = R.drawable.a_ic_close_secondary_white
            )
        // Layers draw in order, so the rounded ticket bitmap sits over the gradient. With two
        // colors in the list, each is converted to a color int and spread top to bottom. With zero
        // or one color, takeIf yields null and the gradient gets no color array. A null color list
        // throws at the !!.
        binding
            ?.let { currentBinding ->
                currentBinding
                    .layoutTicket
                    .viewTicketBackground
                    .background =
                    LayerDrawable(
                        arrayOf(
                            GradientDrawable(
                                GradientDrawable.Orientation.TOP_BOTTOM,
                                currentBinding.vmSchedule?.scheduleDetailView?.color!!
                                    // a gradient needs at least two colors
                                    .takeIf { colors -> colors.size > 1 }
                                    ?.map { color -> ColorConverter.toColorInt(color) }
                                    ?.toIntArray()
                            ).apply {
                                    // Both layers use the same 8dp radius so their corners line
                                    // up.
                                    this.cornerRadius =
                                        requireContext().dpToPx(8).toFloat()
                            },
                            RoundedBitmapDrawableFactory.create(
                                requireContext().resources,
                                BitmapUtils.getBitmap(
                                    requireContext(),
                                    R.drawable.background_ticket_gradient
                                )
                            ).apply {
                                this.setCornerRadius(requireContext().dpToPx(8).toFloat())
                            }
                        )
                    )
            }
    }

    /**
     * Removal completes elsewhere, and its result returns through the status event collected in
     * onResume.
     */
    private fun onRemoveClicked() {
        viewModel.removeSchedule()
    }
}

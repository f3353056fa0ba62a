/*
 * Presents a bottom sheet where the user picks a Jalali date, a time and a repeat period for a new
 * schedule, then submits it. Picker listeners copy each choice into the view model's account and
 * reminder fields while rendering its label. The view model's firstRun, selectedPeriod and
 * addScheduleResult LiveData drive the title, the period row and closing the sheet. On a success
 * or error result, a boolean is written to the injected SessionStore under "status" before
 * dismissal.
 */
package com.prisalin.schedule.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import com.prisalin.schedule.add.FragmentBottomSheetAddScheduleArgs
import calendarmodel.JalaliDate
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.schedule.PeriodEnum
import com.prisalin.common.base.BaseBottomSheetFragment
import store.SessionStore
import databinding.BottomSheetAddScheduleBinding
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import schedule.R
import time.TimeValue

class FragmentBottomSheetAddSchedule : BaseBottomSheetFragment() {

    /** Released in onDestroyView, so every access goes through a null check. */
    private var binding: BottomSheetAddScheduleBinding? = null

    private val args by navArgs<FragmentBottomSheetAddScheduleArgs>()
    /**
     * The view model is built through Koin with args.data as its constructor parameter. The
     * navigation args are read lazily, on first access to the view model.
     */
    private val viewModel by viewModel<ViewModelBottomSheetAddSchedule>(parameters = { parametersOf(args.data) })
    /**
     * handleResult writes the submit outcome here just before the sheet dismisses.
     */
    private val resultHolder by inject<SessionStore>()

    /**
     * Must run after binding is assigned in onCreateView; with a null binding nothing is wired.
     */
    private fun configureBindings() {
        binding?.let { b ->
            b.submitButton.setOnClickListener { onSubmitClick(it) }

            // Keeps the view model and the date label in step with every date change.
            b.datePicker.changeDateListener = {
                updateDateText(it)
            }
            b.timePicker.timeChangeListener = {
                updateTimeText(it)
            }

            // Seeds the view model and both labels from the pickers' current values, so a submit
            // without touching either picker still carries a date and time.
            updateDateText(b.datePicker.currentDate)
            updateTimeText(b.timePicker.currentTime)

            b.timeArrow.setOnClickListener {

                // Toggles the picker's visibility; the arrow below is chosen from the new state,
                // so a shown picker gets arrow_down and a hidden one arrow_up.
                b.timePicker.visibility = if (b.timePicker.isVisible) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                b.timeArrow.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        if (b.timePicker.isVisible) {
                            R.drawable.arrow_down
                        } else {
                            R.drawable.arrow_up
                        }
                    )
                )
            }

            b.dateArrow.setOnClickListener {

                b.datePicker.visibility = if (b.datePicker.isVisible) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                b.dateArrow.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        if (b.datePicker.isVisible) {
                            R.drawable.arrow_down
                        } else {
                            R.drawable.arrow_up
                        }
                    )
                )
            }

            b.periodArrow.setOnClickListener {

                // The chip group expands or collapses only while the period is ONE_TIME; for any
                // other period the arrow clears the checked chip instead.
                if(viewModel.selectedPeriod.value == PeriodEnum.ONE_TIME){

                    b.periodChipGroup.visibility = if (b.periodChipGroup.isVisible) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

                    b.periodArrow.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            if (b.periodChipGroup.isVisible) {
                                R.drawable.arrow_down
                            } else {
                                R.drawable.arrow_up
                            }
                        )
                    )
                }else{
                    b.periodChipGroup.clearCheck()
                }
            }
        }
    }

    /**
     * The result comes back asynchronously through addScheduleResult, observed in onViewCreated.
     */
    private fun onSubmitClick(view: View) {
        viewModel.addSchedule()
    }

    override fun getBaseViewModel(): ViewModelBase {
        return viewModel
    }

    /**
     * R.string.date_format receives the weekday name, day, month name and year in that order.
     * Locale.ENGLISH fixes the digit style regardless of device locale.
     */
    private fun updateDateText(date: JalaliDate) {
        viewModel.account = date

        binding?.dateText?.let {
            val txt = String.format(
                Locale.ENGLISH,
                getString(R.string.date_format),
                binding?.datePicker?.getWeekDayName(),
                date.day,
                binding?.datePicker?.getMonthName(),
                date.year
            )

            it.text = txt
        }
    }

    private fun updateTimeText(time: TimeValue) {
        viewModel.reminder = time

        binding?.timeText?.let {
            // The hour and minute are passed as given; any zero padding, such as 9 and 5 shown as
            // 09:05, depends on R.string.time_format.
            val txt = String.format(Locale.ENGLISH, getString(R.string.time_format), time.hour, time.minute)

            it.text = txt
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated without attaching it, and the container handles attachment. Setting
        // lifecycleOwner lets layout expressions follow the view model's LiveData.
        binding = BottomSheetAddScheduleBinding.inflate(inflater, container, false)
        binding?.setViewModel(viewModel)
        binding?.lifecycleOwner = viewLifecycleOwner

        configureBindings()
        return binding?.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree; listener or observer calls after this point
        // do nothing through the null checks.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed, and
        // a recreated view registers them again.
        viewModel.firstRun
            .observe(viewLifecycleOwner) {
                updateTitle(it)
            }
        viewModel.addScheduleResult
            .observe(viewLifecycleOwner) {
                handleResult(it)
            }

        viewModel.selectedPeriod
            .observe(viewLifecycleOwner) {
                updatePeriodText(it)
            }

    }

    private fun updateTitle(text: String?) {
        binding?.titleText?.text = text
    }

    /**
     * Any status other than SUCCESS or ERROR, such as loading, leaves the sheet open and the store
     * untouched.
     */
    private fun handleResult(resource: Resource<*>) {
        if (resource.status == Resource.Status.SUCCESS) {
            resultHolder.setResult(
                "status",
                true
            )
            dismiss()
        } else if (resource.status == Resource.Status.ERROR) {
            resultHolder.setResult(
                "status",
                false
            )
            dismiss()
        }
    }

    private fun updatePeriodText(period: PeriodEnum?) {

        // A null period falls to the else branch and yields an empty string. A detached fragment
        // has no context, so the value can be null.
        val periodString = when(period){
            PeriodEnum.ONE_TIME -> {
                context?.getString(R.string.period_one_time)
            }
            PeriodEnum.DAILY -> {
                context?.getString(R.string.period_daily)
            }
            PeriodEnum.EVERY_OTHER_DAY -> {
                context?.getString(R.string.period_every_other_day)
            }
            PeriodEnum.MONTHLY -> {
                context?.getString(R.string.period_monthly)
            }
            PeriodEnum.WEEKLY -> {
                context?.getString(R.string.period_week_day)
            }
            PeriodEnum.YEARLY -> {
                context?.getString(R.string.period_yearly)
            }
            else -> ""
        }

        // ONE_TIME shows a fixed label and lets the arrow reflect the chip group. When binding is
        // null, the != false test treats the group as visible and picks arrow_down.
        if(period == PeriodEnum.ONE_TIME){
            
            binding?.periodText?.text = getString(R.string.period_text)

            // Only a hidden chip group shows the "up" arrow
            binding?.periodArrow?.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    if (binding?.periodChipGroup?.isVisible != false) {
                        R.drawable.arrow_down
                    } else {
                        R.drawable.arrow_up
                    }
                )
            )
        }else{
            // Any other period shows arrow_right and a formatted label. For example, DAILY inserts
            // the period_daily text into period_format, formatted with the device's default
            // locale.
            binding?.periodArrow?.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.arrow_right
                )
            )
            
            binding?.periodText?.let { txt -> 
                val txtString = String.format(getString(R.string.period_format), periodString)

                txt.text = txtString
            }
        }

    }
}

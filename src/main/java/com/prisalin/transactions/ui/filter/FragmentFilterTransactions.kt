/*
 * Lets the user pick a date range for the transactions list and hands it to the shared
 * transactions view model. The range is either one of three preset spans ending now, or a custom
 * range picked in a Persian-calendar dialog. Selecting a tab fills startDate and endDate as epoch
 * milliseconds and shows or hides the custom range fields. The date fields open a picker whose
 * result comes back through onDateSet, keyed by a request code. The apply button sends the current
 * tab, both dates and three localized error messages in one ApplyFilterModel, and its enabled
 * state is recomputed on each tab change, picked date and resume.
 */
package com.prisalin.transactions.ui.filter

import com.prisalin.app.android.analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.transactions.ApplyFilterModel
import com.prisalin.transactions.R
import com.prisalin.transactions.ui.ViewModelTransactions
import databinding.FragmentFilterBinding
import datepicker.DatePickerDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import com.prisalin.persianDate.PersianDate
import com.flyco.tablayout.listener.OnTabSelectListener
import utils.ViewUtils
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Implements the picker's result and dismiss callbacks, so the dialog, shown with this fragment as
 * its target, can report back here.
 */
class FragmentFilterTransactions : FragmentBase(), DatePickerDialog.DatePickerDialogListener,
    DatePickerDialog.OnDismissListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so each access after the view is gone goes
     * through a safe call and does nothing.
     */
    private var binding: FragmentFilterBinding? = null

    // The view model is shared with the other screens of the transactions navigation graph
    private val backStackEntry by lazy {
        // Lazy, so the back stack lookup runs when the view model is first used rather than when
        // the fragment is constructed.
        findNavController().getBackStackEntry(R.id.nav_graph_transactions)
    }

    private val viewModel: ViewModelTransactions by viewModel(owner = { ViewModelOwner.from(backStackEntry, backStackEntry) })
    private val analytics: AnalyticsTracker by inject(named("firebase"))
    /**
     * Epoch milliseconds of the range bounds. They stay null until a preset tab or the picker sets
     * them, and the custom range tab resets them to null.
     */
    private var startDate: Long? = null
    private var endDate: Long? = null
    /**
     * Request code of the picker currently open. It is 0 at start and -1 after a date is set or
     * the dialog is dismissed; neither value equals a request code, so the guard in showDatePicker
     * lets the next tap through.
     */
    private var pickerType = 0


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFilterBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = binding?.toolbarFilter?.findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(
            toolbar = toolbar!!,
            title = getString(R.string.toolbar_title_filter),
            navigationIcon = R.drawable.ic_close_black
        )

        setupTabs()
        setClickListeners()
    }

    override fun provideViewModel(): ViewModelBase = viewModel

    private fun setupTabs() {
        binding?.tabLayoutFilterDateRange?.setTabData(
            arrayOf(
                getString(R.string.tab_select_date_range),
                getString(R.string.tab_this_month),
                getString(R.string.tab_last_three_month),
                getString(R.string.tab_last_twelve_month)
            )
        )

        binding?.tabLayoutFilterDateRange?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                analytics.track("transactions_filter_date_range")
                // The date range inputs are only shown for the custom range tab
                val state = position !in 1..3
                // Presets take their start from the current time moved back by the span, with the
                // hour, minute and second set to zero, and their end from the current time.
                // Calendar.add clamps the day, so stepping three months back from the 31st lands
                // on the last day of a shorter target month.
                when (position) {
                    // Clearing the old bounds and the field text keeps the apply button disabled
                    // until both new dates are picked.
                    0 -> {
                        startDate = null
                        endDate = null
                        binding?.editTextFilterDateRangeFrom?.setText("")
                        binding?.editTextFilterDateRangeTo?.setText("")
                    }
                    1 -> {
                        createCalendar().apply {
                            add(Calendar.MONTH, -1)
                            set(Calendar.HOUR_OF_DAY, 0)
                            set(Calendar.MINUTE, 0)
                            set(Calendar.SECOND, 0)
                            startDate = timeInMillis
                        }
                        endDate = createCalendar().timeInMillis
                    }
                    2 -> {
                        createCalendar().apply {
                            add(Calendar.MONTH, -3)
                            set(Calendar.HOUR_OF_DAY, 0)
                            set(Calendar.MINUTE, 0)
                            set(Calendar.SECOND, 0)
                            startDate = timeInMillis
                        }
                        endDate = createCalendar().timeInMillis
                    }

                    3 -> {
                        createCalendar().apply {
                            add(
                                Calendar.YEAR,
                                -1
                            )
                            set(Calendar.HOUR_OF_DAY, 0)
                            set(Calendar.MINUTE, 0)
                            set(Calendar.SECOND, 0)
                            startDate = timeInMillis
                        }
                        endDate = createCalendar().timeInMillis
                    }
                }

                binding?.apply {
                    ViewUtils.setVisibility(textInputLayoutFilterDateRangeFrom, state, false)
                    ViewUtils.setVisibility(textInputLayoutFilterDateRangeTo, state, false)
                    // Since && binds tighter than ||, this reads as position != 0 || (both fields
                    // filled). Preset tabs enable the button, while the custom tab needs text in
                    // both fields.
                    buttonFilterApply.isEnabled =
                        position != 0 || !editTextFilterDateRangeFrom.text.isNullOrEmpty() && !editTextFilterDateRangeTo.text.isNullOrEmpty()
                }
            }

            override fun onTabReselect(position: Int) {
                //Do nothing
            }
        })
    }

    /**
     * True only when both field texts are non-empty. It checks the displayed text, not startDate
     * or endDate.
     */
    private fun isDateRangeSet(): Boolean {
        return !binding?.editTextFilterDateRangeFrom?.text.isNullOrEmpty() && !binding?.editTextFilterDateRangeTo?.text.isNullOrEmpty()
    }

    private fun setClickListeners() {
        binding?.editTextFilterDateRangeFrom?.setOnClickListener {
            showDatePicker(START_DATE_REQUEST)
        }

        binding?.editTextFilterDateRangeTo?.setOnClickListener {
            showDatePicker(END_DATE_REQUEST)
        }

        // The error texts are resolved from resources here and passed along with the values, so
        // the view model receives ready-to-show messages for a missing start, a missing end or a
        // reversed range.
        binding?.buttonFilterApply?.setOnClickListener {
            viewModel.applyFilter(
                ApplyFilterModel(
                    binding?.tabLayoutFilterDateRange?.currentTab,
                    startDate,
                    getString(R.string.err_start_date_null),
                    endDate,
                    getString(R.string.err_end_date_null),
                    getString(R.string.err_end_date_greater_than_start_date)
                )
            )
        }
    }

    private fun showDatePicker(requestCode: Int) {
        // Returns when the same picker is requested again before its result or dismissal resets
        // pickerType, so a repeated tap does not open a second dialog of the same kind.
        if (pickerType == requestCode) return
        pickerType = requestCode
        val calendar = createCalendar()
        // Opens at the bound already chosen for that field, otherwise at the current day.
        if (endDate != null && requestCode == END_DATE_REQUEST) {
            calendar.timeInMillis = endDate!!
        } else if (startDate != null && requestCode == START_DATE_REQUEST) {
            calendar.timeInMillis = startDate!!
        }

        // The dialog takes the Persian year, month and day as strings. Month and day are padded to
        // two digits with Locale.ENGLISH, so the digits stay Western; for example, month 3 becomes
        // "03".
        val pt = PersianDate(calendar.time)
        val date = DatePickerDialog.newInstance(
            pt.year.toString(),
            String.format(Locale.ENGLISH, "%02d", pt.month),
            String.format(Locale.ENGLISH, "%02d", pt.day)
        )

        // The request code serves both as the target request code and as the dialog tag. It comes
        // back in onDateSet to say which bound was picked.
        date.setTargetFragment(this@FragmentFilterTransactions, requestCode)
        date.show(fragmentManager!!, requestCode.toString())
    }

    private fun createCalendar() = Calendar.getInstance(TimeZone.getDefault())

    override fun onDateSet(year: String, month: String, day: String, requestCode: Int) {
        analytics.track("transactions_filter_date_picker")
        // The picked Persian date strings are parsed back to numbers and converted to a Gregorian
        // Calendar before the milliseconds are read.
        val pt = PersianDate(year.toInt(), month.toInt(), day.toInt())
        val calendar = pt.toCalendar()

        // Any code other than START_DATE_REQUEST is treated as the end date.
        if (requestCode == START_DATE_REQUEST) {
            binding?.editTextFilterDateRangeFrom?.setText("$year/${month}/${day}")
            // The start moves to 00:00:00.000 local time, so transactions from early on the picked
            // day fall inside the range.
            calendar.apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                startDate = timeInMillis
            }
            binding?.buttonFilterApply?.isEnabled = isDateRangeSet()
        } else {
            binding?.editTextFilterDateRangeTo?.setText("$year/${month}/${day}")
            // The end moves to the last millisecond of the picked day, so transactions later that
            // day are still included.
            calendar.apply {
                set(Calendar.HOUR_OF_DAY, 23)
                set(Calendar.MINUTE, 59)
                set(Calendar.SECOND, 59)
                set(Calendar.MILLISECOND, 999)
                endDate = timeInMillis
            }
            binding?.buttonFilterApply?.isEnabled = isDateRangeSet()
        }
        // Resets the guard so either field can open its picker again.
        pickerType = -1
    }

    override fun onResume() {
        super.onResume()
        // When the screen comes back to the foreground, the apply state is recomputed from the
        // selected tab and the field text.
        binding?.buttonFilterApply?.isEnabled =
            binding?.tabLayoutFilterDateRange?.currentTab != 0 || isDateRangeSet()
    }

    /**
     * Dismissing without a date also resets the guard; otherwise the field that opened the dialog
     * could not reopen it.
     */
    override fun onDismiss() {
        pickerType = -1
    }

    companion object {
        private val TAG = FragmentFilterTransactions::class.java.simpleName
        /**
         * The two request codes must differ from each other and from 0 and -1, the idle values of
         * pickerType.
         */
        private val START_DATE_REQUEST = 10
        private val END_DATE_REQUEST = 11
    }

}

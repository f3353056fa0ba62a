/*
 * Lets the user choose a date range for filtering transactions and publishes it on the shared
 * date-filter bus. The range is either a custom pair of days picked through two date dialogs or a
 * preset from the segment tabs (one month, three months, one year). Dialog callbacks and tab
 * selection both write startDate and endDate. The OK button checks those values, publishes a
 * DateRange and pops back. customStartDate and customEndDate keep the last picked days so that
 * switching back to tab 0 restores them after a preset has overwritten the active range.
 */
package com.prisalin.app.android.ui.transaction.filter

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import datefilter.DateFilterBus
import datefilter.DateRange
import datepicker.DialogDatePicker
import dates.CalendarDate
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.joda.time.DateTime
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class FragmentFilter : FragmentBase(), DialogDatePicker.OnDateSetListener {
    private var paramOne: String? = null
    private var paramTwo: String? = null
    /**
     * startDate and endDate hold the range the OK button will publish, as epoch milliseconds; they
     * stay null until a day is picked or a preset tab is chosen.
     */
    private var startDate: Long? = null
    private var endDate: Long? = null
    /**
     * These change only when a day is picked in onDateSet, so a preset tab never overwrites them.
     */
    private var customStartDate: Long? = null
    private var customEndDate: Long? = null

    private val filterBus: DateFilterBus by inject()
    private val analytics: Analytics by inject(named("firebase"))

    /**
     * Every date computed here uses the device's default time zone, so preset boundaries fall at
     * local midnight.
     */
    private fun newCalendar() = Calendar.getInstance(TimeZone.getDefault())

    /**
     * This only checks that both fields hold text, so the fields must be filled in step with
     * startDate and endDate, as onDateSet does.
     */
    private fun isFilterReady(): Boolean {
        return !requireView().findViewById<TextInputEditText>(R.id.editTextStartDate).text.isNullOrEmpty() && !requireView().findViewById<TextInputEditText>(R.id.editTextEndDate).text.isNullOrEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            paramOne = it.getString("param1")
            paramTwo = it.getString("param2")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(requireView().findViewById<Toolbar>(R.id.toolbar_2), title = getString(R.string.title_filter), navigationIcon = R.drawable.arrow_back, onNavigationClick = { findNavController().popBackStack() })
        // The label order fixes the tab positions that onTabSelect relies on: 0 is the custom
        // range and 1 to 3 are the presets.
        requireView().findViewById<SegmentTabLayout>(R.id.tabLayout).setTabData(arrayOf<String>(getString(R.string.date_range), getString(R.string.date_months_1), getString(R.string.date_months_3), getString(R.string.date_year_1)))
        requireView().findViewById<TextInputEditText>(R.id.editTextStartDate).setOnClickListener {
            // The dialog opens on the current start date if there is one, otherwise on today.
            val calendar = newCalendar().apply {
                startDate?.let { this.timeInMillis = it }
            }
            CalendarDate(calendar.time).let {
                // Month and day are zero-padded with an English locale, so a month of 3 becomes
                // "03" in ASCII digits whatever the device language.
                DialogDatePicker.newInstance(it.year.toString(), String.format(Locale.ENGLISH, "%02d", it.month), String.format(Locale.ENGLISH, "%02d", it.day)).apply {
                    // Request code 10 comes back as the target in onDateSet and marks the start
                    // field; the end field uses 20.
                    setTargetFragment(this@FragmentFilter, 10)
                }.show(fragmentManager!!, "10")
            }
        }
        // This mirrors the start field, seeding the dialog from endDate and tagging it with
        // request code 20.
        requireView().findViewById<TextInputEditText>(R.id.editTextEndDate).setOnClickListener {
            val calendar = newCalendar().apply {
                endDate?.let { this.timeInMillis = it }
            }
            CalendarDate(calendar.time).let {
                DialogDatePicker.newInstance(it.year.toString(), String.format(Locale.ENGLISH, "%02d", it.month), String.format(Locale.ENGLISH, "%02d", it.day)).apply {
                    setTargetFragment(this@FragmentFilter, 20)
                }.show(fragmentManager!!, "20")
            }
        }
        requireView().findViewById<SegmentTabLayout>(R.id.tabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                analytics.sendEvent("transactions_filter_date_range")
                // Tabs 1..3 are presets computed here. Tab 0 is the custom range, which restores
                // the dates last picked in the fields.
                val boolean = position in 1..3
                when (position) {
                    0 -> {
                        startDate = customStartDate
                        endDate = customEndDate
                    }
                    1 -> {
                        // The start is one month before now, with the time set to 00:00:00, and
                        // the end is now. For example, picking this tab at 15:30 on 31 May gives a
                        // start of 00:00 on 30 April, because Calendar clamps to the shorter
                        // month.
                        newCalendar().apply {
                            add(Calendar.MONTH, -1)
                            this[Calendar.HOUR_OF_DAY] = 0
                            this[Calendar.MINUTE] = 0
                            this[Calendar.SECOND] = 0
                        }.let {
                            startDate = it.timeInMillis
                            endDate = newCalendar().timeInMillis
                        }
                    }
                    2 -> {
                        newCalendar().apply {
                            add(Calendar.MONTH, -3)
                            this[Calendar.HOUR_OF_DAY] = 0
                            this[Calendar.MINUTE] = 0
                            this[Calendar.SECOND] = 0
                        }.let {
                            startDate = it.timeInMillis
                            endDate = newCalendar().timeInMillis
                        }
                    }
                    3 -> {
                        newCalendar().apply {
                            add(Calendar.YEAR, -1)
                            this[Calendar.HOUR_OF_DAY] = 0
                            this[Calendar.MINUTE] = 0
                            this[Calendar.SECOND] = 0
                        }.let {
                            startDate = it.timeInMillis
                            endDate = newCalendar().timeInMillis
                        }
                    }
                }
                // On a preset tab the fields are disabled and made INVISIBLE, which hides them but
                // keeps their layout space, so the screen does not shift when the tab changes.
                requireView().findViewById<TextInputLayout>(R.id.textLayoutEndDate).isEnabled = boolean.not()
                requireView().findViewById<TextInputLayout>(R.id.textLayoutStartDate).isEnabled = boolean.not()
                requireView().findViewById<TextInputEditText>(R.id.editTextEndDate).visibility = if (boolean.not()) View.VISIBLE else View.INVISIBLE
                requireView().findViewById<TextInputEditText>(R.id.editTextStartDate).visibility = if (boolean.not()) View.VISIBLE else View.INVISIBLE
                // On tab 0 a missing pick keeps OK disabled. A preset tab always has both dates
                // set, so OK is enabled there.
                requireView().findViewById<MaterialButton>(R.id.buttonOk).isEnabled = if (position == 0) {
                    !requireView().findViewById<TextInputEditText>(R.id.editTextStartDate).text.isNullOrEmpty() && !requireView().findViewById<TextInputEditText>(R.id.editTextEndDate).text.isNullOrEmpty()
                } else {
                    true
                }
            }

            override fun onTabReselect(position: Int) {}
        })
        requireView().findViewById<MaterialButton>(R.id.buttonOk).setOnClickListener {
            // The checks run in order: missing start, then missing end, then a start that is not
            // strictly before the end. For example, picking the same day for both passes, since
            // the start is 00:00:10 and the end is 23:59:50.
            if (startDate == null) {
                showError(getString(R.string.error_start_date_null))
            } else if (endDate == null) {
                showError(getString(R.string.error_end_date_null))
            } else if (startDate!! >= endDate!!) {
                showError(getString(R.string.error_end_date_must_be_greater_than_start_date))
            } else {
                analytics.sendEvent("transactions_filter_kon_btn")
                filterBus.publish(
                        DateRange(
                                startDate!!,
                                if (requireView().findViewById<SegmentTabLayout>(R.id.tabLayout).currentTab != 0) DateTime().millis
                                else endDate!!
                        )
                )
                // Popping back follows the publish, so the previous screen can receive the new
                // range through the bus.
                findNavController().popBackStack()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners are detached here so the views stop calling back into this fragment after its
        // view is torn down.
        requireView().findViewById<SegmentTabLayout>(R.id.tabLayout).setOnTabSelectListener(null)
        requireView().findViewById<TextInputEditText>(R.id.editTextStartDate).setOnClickListener(null)
        requireView().findViewById<TextInputEditText>(R.id.editTextEndDate).setOnClickListener(null)
        requireView().findViewById<MaterialButton>(R.id.buttonOk).setOnClickListener(null)
    }

    override fun onResume() {
        super.onResume()
        // The button state is recomputed each time the fragment resumes; on the custom tab it
        // depends on the two text fields.
        requireView().findViewById<MaterialButton>(R.id.buttonOk).isEnabled = requireView().findViewById<SegmentTabLayout>(R.id.tabLayout).currentTab != 0 || isFilterReady()
    }

    // target 10 is the start date picker, any other value the end date picker
    override fun onDateSet(year: String, month: String, day: String, target: Int) {
        analytics.sendEvent("transactions_filter_date_picker")
        if (target == 10) {
            // The field shows the strings exactly as the dialog passed them, in year/month/day
            // order.
            requireView().findViewById<TextInputEditText>(R.id.editTextStartDate).setText(String.format("%s/%s/%s", year, month, day))
            // toInt throws NumberFormatException if the dialog passes strings that are not digits.
            CalendarDate(year.toInt(), month.toInt(), day.toInt()).toCalendar().let {
                it[Calendar.HOUR_OF_DAY] = 0
                it[Calendar.MINUTE] = 0
                // A start pick is set to 00:00:10 on that day. Storing it in customStartDate as
                // well lets tab 0 restore it later.
                it[Calendar.SECOND] = 10
                startDate = it.timeInMillis
                customStartDate = startDate
                // OK is enabled only once both fields have text, so a single pick leaves it
                // disabled.
                requireView().findViewById<MaterialButton>(R.id.buttonOk).isEnabled = isFilterReady()
            }
        } else {
            requireView().findViewById<TextInputEditText>(R.id.editTextEndDate).setText(String.format("%s/%s/%s", year, month, day))
            CalendarDate(year.toInt(), month.toInt(), day.toInt()).toCalendar().let {
                // An end pick is set to 23:59:50, so the chosen day is included almost to its end.
                it[Calendar.HOUR_OF_DAY] = 23
                it[Calendar.MINUTE] = 59
                it[Calendar.SECOND] = 50
                endDate = it.timeInMillis
                customEndDate = endDate
                requireView().findViewById<MaterialButton>(R.id.buttonOk).isEnabled = isFilterReady()
            }
        }
    }
}

/*
 * Shows a bottom sheet for adding a reminder, with a date picker, a time picker and a period list.
 * Each user action is passed on as an Rx stream to a presenter that watches the fragment
 * lifecycle, and the presenter calls back into the view methods to open or close sections, fill
 * the period list, show the next run, report errors and dismiss. The picked date and time are kept
 * in selectedDate and selectedTime and echoed into text labels. The call order is newInstance,
 * then onCreate reading the payload argument, then onViewCreated replacing the placeholder click
 * streams with real ones.
 */
package com.prisalin.app.android.ui.topUp.reminder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisalin.app.android.R
import com.prisalin.app.android.common.error.ErrorReporter
import com.prisalin.app.android.domain.model.schedule.PeriodDomain
import com.prisalin.app.android.domain.model.schedule.PeriodEnum
import com.prisalin.app.android.view.picker.PickedTime
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_bottom_sheet_add_reminder.*
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import java.util.Locale
import java.util.concurrent.TimeUnit

class FragmentBottomSheetAddReminder : BottomSheetDialogFragment(), BottomSheetAddReminderView {

    /**
     * Emits whenever a PeriodItem built in showPeriods is tapped, unlike periodSelections and
     * periodChosen, which emit only when selectPeriod or choosePeriod is called.
     */
    override val periodClicks: PublishSubject<PeriodDomain> = PublishSubject.create()

    /**
     * Comes from the "payload" argument set by newInstance and stays an empty string when there
     * are no arguments.
     */
    override var payload = ""

    private val presenter: PresenterBottomSheetAddReminder by inject()

    override val periodSelections: PublishSubject<PeriodDomain> = PublishSubject.create()

    /**
     * This and the arrow streams below are placeholder subjects until onViewCreated replaces them,
     * so anything that reads them before then holds a stream that never emits.
     */
    override var saveClicks: Observable<Any> = PublishSubject.create()

    override var dateArrowClicks: Observable<Any> = PublishSubject.create()

    override var timeArrowClicks: Observable<Any> = PublishSubject.create()

    override var periodArrowClicks: Observable<Any> = PublishSubject.create()

    override val periodChosen: PublishSubject<PeriodDomain> = PublishSubject.create()

    /**
     * Emits on every applyDate and applyTime call, including the two initial calls in
     * onViewCreated.
     */
    override val dateTimeChanges: PublishSubject<Unit> = PublishSubject.create()

    private var dateVisible = false

    private var timeVisible = false

    /**
     * Used only as the Retrofit instance under the "RETROFIT" qualifier that showError passes on
     * to ErrorReporter.
     */
    private val errorHandler: Retrofit by inject(named("RETROFIT"))


    private var periodListVisible: Boolean = false

    private lateinit var adapter: h.i.a.b<h.i.a.j_2>

    private lateinit var section: h.i.a.i_2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with removeObserver in onDestroy so the presenter stops getting lifecycle events
        // once the fragment is destroyed.
        lifecycle.addObserver(presenter)
        adapter = h.i.a.b<h.i.a.j_2>()
        section = h.i.a.i_2()
        // The adapter gets its one section here, once, and showPeriods later updates that section
        // rather than the adapter.
        adapter.W(listOf(section))
        arguments?.let {
            payload = it.getString("payload", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottom_sheet_add_reminder, container, false)
    }

    override fun onDestroy() {
        lifecycle.removeObserver(presenter)
        super.onDestroy()
    }

    override var selectedDate: h.f.a.b.a? = null

    override var selectedTime: PickedTime? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // throttleFirst lets the first click through and drops any others within one second, so
        // taps at 0 s, 0.4 s and 1.2 s produce two emissions, at 0 s and at 1.2 s.
        saveClicks = h.e.a.c.a.a(fragment_bottom_sheet_save_button).throttleFirst(
            1,
            TimeUnit.SECONDS
        )
        // The listeners are attached before the initial applyDate and applyTime calls, so later
        // picker changes follow the same path as the initial values.
        fragment_bottom_sheet_add_reminder_date_picker.setChangeDateListener {
            applyDate(it)
        }
        fragment_bottom_sheet_add_reminder_time_picker.setTimeChangeListener {
            applyTime(it)
        }
        fragment_bottom_sheet_add_reminder_time_picker.initialize()
        // Seeds selectedDate, selectedTime and both labels from the pickers' current values, so
        // they are set as soon as the view exists.
        applyDate(fragment_bottom_sheet_add_reminder_date_picker.getCurrentDate())
        applyTime(fragment_bottom_sheet_add_reminder_time_picker.getCurrentTime())
        timeArrowClicks = h.e.a.c.a.a(fragment_bottom_sheet_add_reminder_time_arrow).throttleFirst(
            1,
            TimeUnit.SECONDS
        )
        dateArrowClicks = h.e.a.c.a.a(fragment_bottom_sheet_add_reminder_date_arrow).throttleFirst(
            1,
            TimeUnit.SECONDS
        )
        periodArrowClicks = h.e.a.c.a.a(fragment_bottom_sheet_add_reminder_period_arrow).throttleFirst(
            1,
            TimeUnit.SECONDS
        )
        // Without an attached context the period list gets neither a layout manager nor an
        // adapter.
        context?.let {
            val manager = FlexboxLayoutManager(it, RecyclerView.HORIZONTAL)
            manager.e3(RecyclerView.HORIZONTAL)
            fragment_bottom_sheed_add_reminder_period_list.setLayoutManager(manager)
            fragment_bottom_sheed_add_reminder_period_list.setAdapter(adapter)
        }
    }

    /**
     * GONE removes the picker from the layout rather than just hiding it, and the arrow points up
     * while the section is open and down while it is closed.
     */
    override fun setDateVisible(visible: Boolean) {
        this.dateVisible = visible
        fragment_bottom_sheet_add_reminder_date_picker.visibility =
                if (dateVisible) View.VISIBLE else View.GONE
        context?.let {
            fragment_bottom_sheet_add_reminder_date_arrow.setBackground(
                ContextCompat.getDrawable(
                    it,
                    if (dateVisible) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down
                )
            )
        }
    }

    override fun setTimeVisible(visible: Boolean) {
        this.timeVisible = visible
        fragment_bottom_sheet_add_reminder_time_picker.visibility =
                if (timeVisible) View.VISIBLE else View.GONE
        context?.let {
            fragment_bottom_sheet_add_reminder_time_arrow.setBackground(
                ContextCompat.getDrawable(
                    it,
                    if (timeVisible) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down
                )
            )
        }
    }

    override fun setPeriodListVisible(visible: Boolean) {
        periodListVisible = visible
        fragment_bottom_sheed_add_reminder_period_list.visibility = if (periodListVisible) View.VISIBLE else View.GONE
        context?.let {
            fragment_bottom_sheet_add_reminder_period_arrow.setBackground(
                ContextCompat.getDrawable(
                    it,
                    if (periodListVisible) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down
                )
            )
        }
    }

    /**
     * The format arguments go in the order day-of-week name, date.f, month name, date.d, and that
     * order must match the placeholders in date_format; Locale.ENGLISH fixes how the numbers are
     * formatted.
     */
    private fun applyDate(date: h.f.a.b.a) {
        selectedDate = date
        fragment_bottom_sheet_add_reminder_date.setText(
            String.format(
                Locale.ENGLISH,
                getString(R.string.date_format),
                fragment_bottom_sheet_add_reminder_date_picker.dayOfWeekName(),
                date.f,
                fragment_bottom_sheet_add_reminder_date_picker.monthName(),
                date.d
            )
        )
        dateTimeChanges.onNext(Unit)
    }

    /**
     * time_format receives the hour first and then the minute.
     */
    private fun applyTime(time: PickedTime) {
        selectedTime = time
        fragment_bottom_sheet_add_reminder_time.setText(
            String.format(
                Locale.ENGLISH,
                getString(R.string.time_format),
                time.hour,
                time.minute
            )
        )
        dateTimeChanges.onNext(Unit)
    }

    override fun showError(throwable: Throwable) {
        ErrorReporter.report(this, throwable, errorHandler)
    }

    /**
     * Period values not handled in the when branch give an empty string inside period_format.
     */
    override fun showPeriodLabel(periodDomain: PeriodDomain) {
        fragment_bottom_sheet_add_reminder_period_label.setText(
            String.format(
                getString(R.string.period_format),
                when(periodDomain.getPeriodEnum()) {
                    PeriodEnum.ONE_TIME -> context?.getString(R.string.period_one_time)
                    PeriodEnum.DAILY -> context?.getString(R.string.period_daily)
                    PeriodEnum.EVERY_OTHER_DAY -> context?.getString(R.string.period_every_other_day)
                    PeriodEnum.MONTHLY -> context?.getString(R.string.period_monthly)
                    PeriodEnum.WEEKLY -> context?.getString(R.string.period_weekly)
                    PeriodEnum.YEARLY -> context?.getString(R.string.period_yearly)
                    else -> ""
                }
            )
        )
    }

    /**
     * The target fragment is notified only if it implements ReminderHost, and the sheet is
     * dismissed in either case.
     */
    override fun dismissWithResult() {
        (targetFragment as? ReminderHost)?.onReminderAdded()
        dismiss()
    }

    override fun onCancel() {
        dismiss()
    }

    /**
     * An empty next-run string also resets the period label to the default period_label text.
     */
    override fun showNextRun(firstRun: String) {
        fragment_bottom_sheet_add_reminder_period_next_run.text = firstRun
        if (firstRun.isEmpty()) {
            fragment_bottom_sheet_add_reminder_period_label.setText(R.string.period_label)
        }
    }

    override fun selectPeriod(periodDomain: PeriodDomain) {
        periodSelections.onNext(periodDomain)
    }

    override fun choosePeriod(periodDomain: PeriodDomain) {
        periodChosen.onNext(periodDomain)
    }

    override fun notifyPeriodsChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Passing false changes nothing, so only setPeriodListVisible puts an up or down arrow back
     * after the close icon.
     */
    override fun setPeriodArrowActive(active: Boolean) {
        if (active) {
            context?.let {
                fragment_bottom_sheet_add_reminder_period_arrow.setBackground(
                    ContextCompat.getDrawable(it, R.drawable.ic_close)
                )
            }
        }
    }

    /**
     * Does nothing when no context is attached, and an empty list never calls section.O, so the
     * section keeps the items it already had.
     */
    override fun showPeriods(periods: List<PeriodDomain>) {
        context?.let {
            val items = ArrayList<PeriodItem>()
            periods.map { period ->
                items.add(PeriodItem(period) { clickedPeriod ->
                    periodClicks.onNext(clickedPeriod)
                })
                // the section is refreshed after every added item
                section.O(items)
            }
        }
    }

    override fun invalidateView() {
        // post defers the invalidate to the view's message queue, and view is looked up again
        // inside because the fragment's view may be gone by the time the message runs.
        view?.post { view?.invalidate() }
    }

    override fun setLoading(loading: Boolean) {
    }

    /**
     * Stores the payload under the same "payload" key that onCreate reads back.
     */
    companion object FACTORY {
        fun newInstance(payload: String): FragmentBottomSheetAddReminder {
            return FragmentBottomSheetAddReminder().apply {
                arguments = Bundle().apply {
                    putString("payload", payload)
                }
            }
        }
    }

}

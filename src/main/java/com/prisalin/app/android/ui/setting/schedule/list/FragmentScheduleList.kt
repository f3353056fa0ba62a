/*
 * Shows the reminder list screen and acts as the ScheduleListView for PresenterScheduleList, which
 * is bound in onCreate and unbound in onDestroy. Reload requests leave through reloadSubject as
 * Unit values, pushed on every start, on pull-to-refresh and from the retry button. Row taps leave
 * through itemClickSubject. The incoming view callbacks switch between the list and a progress
 * view, drive a shared empty and error view, fill the list with top-up rows and navigate to the
 * detail screen, packing the chosen item into a bundle.
 */
package com.prisalin.app.android.ui.setting.schedule.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.schedule.ScheduleTargetDomain
import com.prisalin.app.android.domain.model.schedule.list.DetailItemTopUpPosition
import com.prisalin.app.android.domain.model.schedule.list.ScheduleItemDomain
import com.prisalin.app.android.image.loader.ImageLoader
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.navigation.model.bill.ScheduleDetailView
import h.i.a.b
import h.i.a.i_2
import h.i.a.j_2
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_schedule_list.*
import org.koin.android.ext.android.inject

class FragmentScheduleList : FragmentBase(), ScheduleListView {

    /**
     * Backing flags for the ScheduleListView getters. Each is set only by its matching setter,
     * which also updates the views.
     */
    private var loading = false
    private var emptyState = false
    private var connectionError = false
    private lateinit var adapter: b<j_2>
    private lateinit var itemSection: i_2
    /**
     * Image loader handed to each ScheduleListItem built in showScheduleItems.
     */
    private val useCase by inject<ImageLoader>()
    /**
     * Each Unit emitted here is a reload request, exposed to the presenter side through
     * getReloadSubject.
     */
    private val reloadSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Carries the domain item of a tapped row, exposed through getItemClickSubject.
     */
    private val itemClickSubject: PublishSubject<ScheduleItemDomain> = PublishSubject.create()
    private val presenter by inject<PresenterScheduleList>()

    /**
     * The adapter, section and presenter binding are set up here rather than in onCreateView. The
     * binding is undone in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = b()
        itemSection = i_2()
        // itemSection is kept in a field because showScheduleItems passes its rows to it later.
        adapter.W(listOf(itemSection))
        presenterBinder().bind(presenter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_schedule_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setup(
            toolbar_2,
            title = getString(R.string.reminder_label),
            navigationIcon = R.drawable.arrow_back,
            navigationClick = {
                findNavController().navigateUp()
            }
        )
        // The list gets its layout manager and adapter only when a context is present. Without
        // one, the RecyclerView stays unwired.
        context?.let {
            fragment_schedule_settings_list.layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
            fragment_schedule_settings_list.adapter = adapter
        }
        fragment_schedule_settings_refresh.setOnRefreshListener {
            // The swipe spinner is cleared at once, because progress is shown by the progress view
            // that setLoading controls.
            fragment_schedule_settings_refresh.isRefreshing = false
            reload()
        }
    }

    override fun onStart() {
        super.onStart()
        // Requests fresh data each time the fragment starts again, not only on first creation.
        reloadSubject.onNext(Unit)
    }

    override fun showScheduleItems(scheduleItems: List<ScheduleItemDomain>) {
        // Only items whose target is TOPUP become rows. Items with any other target, or a null
        // target, are dropped. A list holding only such items therefore passes an empty list to
        // itemSection.
        val old = mutableListOf<ScheduleListItem>()
        scheduleItems.map { scheduleItemDomain ->
            when (scheduleItemDomain.targetDomain) {
                ScheduleTargetDomain.TOPUP -> {
                    // Each row gets the shared image loader and a callback that pushes the tapped
                    // item into itemClickSubject.
                    old.add(ScheduleListItem(scheduleItemDomain, useCase) {
                        itemClickSubject.onNext(it)
                    })
                }
                else -> {
                }
            }
        }
        // The complete row list is handed over in one call, even when it is empty.
        itemSection.O(old)
    }

    override fun onDestroy() {
        presenterBinder().unbind(presenter)
        super.onDestroy()
    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun getReloadSubject(): PublishSubject<Unit> {
        return reloadSubject
    }

    override fun getItemClickSubject(): PublishSubject<ScheduleItemDomain> {
        return itemClickSubject
    }

    override fun setLoading(value: Boolean) {
        loading = value
        // Exactly one of the list and the progress view is visible, chosen from the flag just
        // stored.
        fragment_schedule_settings_list.visibility = if (isLoading()) View.GONE else View.VISIBLE
        fragment_schedule_settings_progress.visibility = if (isLoading()) View.VISIBLE else View.GONE
        // Any loading change also clears a shown connection error. So setConnectionError(true)
        // must come after setLoading for the error to stay visible.
        fragment_schedule_list_empty_error_view.hideError()
    }

    override fun isEmpty(): Boolean {
        return emptyState
    }

    override fun hasConnectionError(): Boolean {
        return connectionError
    }

    override fun setConnectionError(value: Boolean) {
        connectionError = value
        if (hasConnectionError())
            // The retry button sends the same reload request as pull-to-refresh.
            fragment_schedule_list_empty_error_view.showError(
                getString(R.string.internet_connection_problem),
                getString(R.string.retry)
            ) {
                reload()
            }
        else
            fragment_schedule_list_empty_error_view.hideError()
    }

    override fun setEmptyState(value: Boolean) {
        emptyState = value
        if (isEmpty())
            fragment_schedule_list_empty_error_view.showEmptyMessage(getString(R.string.no_reminder_label))
        else
            fragment_schedule_list_empty_error_view.hideEmptyMessage()
    }

    override fun reload() {
        reloadSubject.onNext(Unit)
    }

    /**
     * Flattens the item into a ScheduleDetailView stored under the key info. Every null string
     * becomes an empty string. A null target falls back to UNKNOWN's target, and a null color
     * falls back to an empty int array. Amount, charge type and cell number are read from
     * viewDetail.details at the positions given by DetailItemTopUpPosition. Each uses the entry's
     * value, and charge type and cell number also use its name. A null entry at a position gives
     * empty strings for that field.
     */
    override fun openDetail(scheduleItem: ScheduleItemDomain) {
        navigate(
            R.id.action_schedule_list_to_detail,
            bundleOf(
                "info" to ScheduleDetailView(
                    scheduleItem.uid?:"",
                    scheduleItem.nextRun?:"",
                    scheduleItem.periodType?:"",
                    scheduleItem.firstRun?:"",
                    scheduleItem.targetDomain?.target ?: ScheduleTargetDomain.UNKNOWN.target,
                    scheduleItem.viewDetail.details[DetailItemTopUpPosition.AMOUNT.pos]?.value
                        ?: "",
                    scheduleItem.viewDetail.details[DetailItemTopUpPosition.CHARGE_TYPE.pos]?.value
                        ?: "",
                    scheduleItem.viewDetail.details[DetailItemTopUpPosition.CHARGE_TYPE.pos]?.name
                        ?: "",
                    scheduleItem.viewDetail.imageId?:"",
                    scheduleItem.viewDetail.color?.toIntArray() ?: intArrayOf(),
                    scheduleItem.viewDetail.title ?: "",
                    scheduleItem.viewDetail.details[DetailItemTopUpPosition.CELL_NUMBER.pos]?.value
                        ?: "",
                    scheduleItem.viewDetail.details[DetailItemTopUpPosition.CELL_NUMBER.pos]?.name
                        ?: ""
                )
            )
        )
    }
}

/*
 * Shows the schedule list and sends a tapped item to a detail screen. The view model reloads on
 * every resume, on swipe-to-refresh and on retry. Its `result` LiveData either feeds the injected
 * adapter or switches the empty/retry view. `binding` exists only between `onCreateView` and
 * `onDestroyView`. `onViewCreated` therefore relies on `onCreateView` having set it.
 */
package com.prisalin.schedule.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

import com.prisalin.app.android.view.empty.retry.bindImage
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.schedule.DetailItemTopUpPosition
import com.prisalin.mini_domain.model.schedule.ScheduleTargetDomain
import com.prisalin.navigation.model.bill.ScheduleDetailView

import com.prisalin.app.android.databinding.FragmentScheduleListBinding

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import schedule.R

class FragmentScheduleList : FragmentBase() {

    private val scheduleViewModel: ViewModelScheduleList by viewModel()

    /**
     * The adapter is a fragment field that outlives each view. It is attached in `setupList` and
     * detached in `onDestroyView`.
     */
    private val scheduleAdapter by inject<AdapterSchedule>()

    /**
     * Null before `onCreateView` and after `onDestroyView`. Calls made outside that window do
     * nothing because of `?.`.
     */
    private var binding: FragmentScheduleListBinding? = null

    /**
     * Runs inside `onCreateView` after `binding` is assigned. If `binding` were null, no list
     * setup would happen.
     */
    private fun setupList() =
        binding?.apply {
            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = scheduleAdapter
            swipeRefresh.setOnRefreshListener {
                setupListRefresh()
            }
        }

    private fun FragmentScheduleListBinding.setupListRefresh() {
        // The spinner is hidden at once rather than when loading finishes. Progress is then shown
        // only through whatever the layout binds.
        swipeRefresh.isRefreshing = false
        // This is the layout variable set in `onCreateView`. If it were unset, a refresh would
        // silently do nothing.
        viewModel?.loadSchedules()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentScheduleListBinding.inflate(inflater, container, false).apply {
            viewModel = scheduleViewModel
        }
        // Ties the layout's LiveData observation to the view's lifecycle, not the fragment's.
        binding?.lifecycleOwner = viewLifecycleOwner
        setupList()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching lets the long-lived adapter drop its reference to a RecyclerView that is being
        // destroyed.
        binding?.recyclerView?.adapter = null
        binding = null
    }

    override fun provideViewModel(): ViewModelBase = scheduleViewModel

    override fun onResume() {
        super.onResume()
        // Reloads each time the screen resumes, for example when returning from the detail screen.
        scheduleViewModel.loadSchedules()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `binding!!` holds here because `onViewCreated` runs after `onCreateView` has assigned
        // it.
        setupToolbar(
            toolbar = binding!!.toolbarContainer.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.schedule_title),
            titleColor = -1
        )
        // Missing fields become empty strings, colors become an empty `IntArray`, and the target
        // defaults to `UNKNOWN`. The detail screen therefore always receives non-null values.
        // Charge type and cell number each pass both their value and their name.
        scheduleAdapter.setOnItemClick { scheduleItem, _ ->
            val details = scheduleItem.viewDetail.details
            val detailView = ScheduleDetailView(
                scheduleItem.uid ?: "",
                scheduleItem.nextRun ?: "",
                scheduleItem.periodType ?: "",
                scheduleItem.firstRun ?: "",
                (scheduleItem.targetDomain ?: ScheduleTargetDomain.UNKNOWN).target,
                details[DetailItemTopUpPosition.AMOUNT.pos]?.value ?: "",
                details[DetailItemTopUpPosition.CHARGE_TYPE.pos]?.value ?: "",
                details[DetailItemTopUpPosition.CHARGE_TYPE.pos]?.name ?: "",
                scheduleItem.viewDetail.imageId ?: "",
                scheduleItem.viewDetail.color?.toIntArray() ?: IntArray(0),
                scheduleItem.viewDetail.title ?: "",
                details[DetailItemTopUpPosition.CELL_NUMBER.pos]?.value ?: "",
                details[DetailItemTopUpPosition.CELL_NUMBER.pos]?.name ?: ""
            )
            // The detail screen reads the arguments under the `"entity"` key.
            scheduleViewModel.navigateTo(
                id = R.id.action_schedule_dest_to_schedule_detail_dest,
                args = bundleOf("entity" to detailView)
            )
        }
        // Error shows the retry view. Success with an empty schedule clears the list and shows the
        // empty state. Other successes go to the adapter, where a null list clears it. Other
        // statuses change nothing here.
        scheduleViewModel.result.observe(viewLifecycleOwner) {
            if (it.status == Resource.Status.ERROR) {
                binding?.emptyRetry?.apply {
                    bindImage(this, ContextCompat.getDrawable(requireContext(), R.drawable.ic_retry_state))
                    showRetryWithDescription(
                        retryTitle = getString(R.string.internet_connection_problem),
                        description = getString(R.string.retry_description),
                        retryButtonText = getString(R.string.retry),
                        onButtonClick = {
                            scheduleViewModel.loadSchedules()
                        }
                    )
                }
            } else if (it.status == Resource.Status.SUCCESS && it.data?.schedule?.isEmpty() == true) {
                // Submitting the empty list removes any rows from an earlier load before the empty
                // state appears.
                scheduleAdapter.submitList(it.data?.schedule)
                binding?.emptyRetry?.showEmptyState(getString(R.string.no_reminder_label))
            } else {
                // Statuses other than `SUCCESS` fall through untouched, so the current rows stay
                // on screen.
                if (it.status == Resource.Status.SUCCESS) {
                    scheduleAdapter.submitList(it.data?.schedule)
                }
            }
        }
    }

}

/*
 * Holds the schedule passed in from the detail screen and turns a remove request into navigation
 * carrying that schedule's uid.
 */
package com.prisalin.schedule.detail

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.navigation.model.bill.ScheduleDetailView
import kotlinx.coroutines.launch
import com.prisalin.schedule.detail.FragmentScheduleDetailDirections

class ViewModelScheduleDetail(
    val scheduleDetailView: ScheduleDetailView,
) : ViewModelBase() {
    /**
     * Runs in viewModelScope, so it is cancelled with the view model, and it returns the launched
     * Job.
     */
    fun removeSchedule() = viewModelScope.launch {
        navigateDirections(FragmentScheduleDetailDirections.actionRemoveSchedule(scheduleDetailView.uid))
    }
}

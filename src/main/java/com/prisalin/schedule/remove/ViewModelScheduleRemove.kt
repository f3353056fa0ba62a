/*
 * Deletes the schedule with the id given at construction through ScheduleRemover and publishes
 * each emitted Resource on result. Nothing runs until removeSchedule is called, and each call
 * starts a new collection.
 */
package com.prisalin.schedule.remove

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.schedule.remove.ResponseDeleteScheduleDomain
import com.prisalin.mini_domain.model.toPair
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import scheduleremove.ScheduleRemover

class ViewModelScheduleRemove(
    private val id: String,
    private val useCaseRemoveSchedule: ScheduleRemover
) : ViewModelBase() {
    private val mutableResult = MutableLiveData<Resource<ResponseDeleteScheduleDomain>>()

    val result: LiveData<Resource<ResponseDeleteScheduleDomain>> = mutableResult

    /**
     * Each emission is stored before the unauthorized check and postError run. The callback passed
     * to checkForUnauthorized calls removeSchedule again with the same id.
     */
    fun removeSchedule(): Job = viewModelScope.launch {
        useCaseRemoveSchedule.remove(id).collect {
            mutableResult.value = it
            it.apply {
                checkForUnauthorized(it.toPair()) {
                    removeSchedule()
                }
            }
            postError(it)
        }
    }
}

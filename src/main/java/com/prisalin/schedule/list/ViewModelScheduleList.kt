/*
 * Loads schedules and exposes them as LiveData. loadSchedules collects each Resource emitted by
 * ScheduleListLoader into result. empty is derived from result through EmptyStateMapper. Nothing
 * is emitted until loadSchedules is called.
 */
package com.prisalin.schedule.list

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.schedule.ResponseScheduleListDomain
import com.prisalin.mini_domain.model.toPair
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import schedulelist.ScheduleListLoader

class ViewModelScheduleList(
    val useCaseScheduleList: ScheduleListLoader
) : ViewModelBase() {
    private val mutableResult = MutableLiveData<Resource<ResponseScheduleListDomain>>()

    val result: LiveData<Resource<ResponseScheduleListDomain>> = mutableResult

    // true when loading failed or returned no schedules
    val empty = result.map(EmptyStateMapper()::apply)

    /**
     * Each emission is stored before checkForUnauthorized and postError run, so observers see it
     * first. The callback given to checkForUnauthorized restarts the whole load in a new
     * coroutine.
     */
    fun loadSchedules(): Job = viewModelScope.launch {
        useCaseScheduleList.load(Unit).collect {
            mutableResult.value = it
            it.apply {
                checkForUnauthorized(it.toPair()) {
                    loadSchedules()
                }
            }
            postError(it)
        }
    }

    class EmptyStateMapper : Function<Resource<ResponseScheduleListDomain>, Boolean> {
        /**
         * Any status other than LOADING or ERROR gives true only for SUCCESS with a non-null,
         * empty schedule list; for example, SUCCESS with null data gives false.
         */
        override fun apply(input: Resource<ResponseScheduleListDomain>): Boolean = when (input.status) {
            Resource.Status.LOADING -> false
            Resource.Status.ERROR -> true
            else -> input.status == Resource.Status.SUCCESS && input.data?.schedule?.isEmpty() == true
        }
    }
}

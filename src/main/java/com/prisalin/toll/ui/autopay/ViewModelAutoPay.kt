/*
 * Launches AddTollScheduleUseCase for one plate number and republishes each emitted Resource on
 * scheduleResult, where BottomSheetAutoPay observes it.
 */
package com.prisalin.toll.ui.autopay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.toll.RequestAddTollScheduleDomain
import com.prisalin.mini_domain.model.toll.ResponseAddTollScheduleDomain
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import zw.AddTollScheduleUseCase

class ViewModelAutoPay(private val useCaseAddSchedule: AddTollScheduleUseCase) : ViewModelBase() {

    private val scheduleResultData = MutableLiveData<Resource<ResponseAddTollScheduleDomain>>()
    val scheduleResult: LiveData<Resource<ResponseAddTollScheduleDomain>>
        get() = scheduleResultData

    /**
     * Each emission goes to checkForUnauthorized with a lambda that relaunches this call for the
     * same plateNo, then to postError, and is then set on scheduleResultData. Setting value
     * directly works because viewModelScope runs on the main dispatcher.
     */
    fun addScheduleTollPayment(plateNo: String): Job = viewModelScope.launch {
        useCaseAddSchedule.execute(RequestAddTollScheduleDomain(plateNo)).collect {
            checkForUnauthorized(it.toPair()) { addScheduleTollPayment(plateNo) }
            postError(it)
            scheduleResultData.value = it
        }
    }
}

/*
 * Drives a bottom sheet that creates a top-up notification reminder. On creation it loads the
 * available periods into periods. The UI then sets account and reminder, picks a period and calls
 * addSchedule. Both the draft and the create request use the same target date, which is account's
 * timestamp plus the reminder's millis, along with the selected period, the NOTIFICATION action
 * and the TOPUP target. Each flow result is published to LiveData, and checkForUnauthorized
 * receives a retry of the same call.
 */
package com.prisalin.schedule.add

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import time.TimeValue
import calendarmodel.JalaliDate
import calendarcore.CalendarInstance
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.schedule.PeriodEnum
import com.prisalin.mini_domain.model.schedule.ScheduleActionDomain
import com.prisalin.mini_domain.model.schedule.ScheduleTargetDomain
import com.prisalin.mini_domain.model.schedule.add.RequestAddScheduleDomain
import com.prisalin.mini_domain.model.schedule.add.ResponseAddScheduleDomain
import com.prisalin.mini_domain.model.schedule.draft.RequestScheduleDraftDomain
import com.prisalin.mini_domain.model.schedule.setting.ResponseScheduleSettingsDomain
import com.prisalin.mini_domain.model.toPair
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import scheduleadd.ScheduleCreator
import scheduledraft.ScheduleLoader
import calendarutil.DateConverter
import scheduleperiods.ScheduleEditor
import com.prisalin.app.android.analytics.AnalyticsTracker

class ViewModelBottomSheetAddSchedule constructor(
    private val targetId: String?,
    private val addScheduleUseCase: ScheduleCreator,
    private val draftSchedule: ScheduleLoader,
    private val getPeriodList: ScheduleEditor,
    private val firebase: AnalyticsTracker
) : ViewModelBase() {


    private val mutablePeriods = MutableLiveData<Resource<ResponseScheduleSettingsDomain>>()
    val periods: LiveData<Resource<ResponseScheduleSettingsDomain>> = mutablePeriods

    private val mutableAddScheduleResult = MutableLiveData<Resource<ResponseAddScheduleDomain>>()
    val addScheduleResult: LiveData<Resource<ResponseAddScheduleDomain>> =
        mutableAddScheduleResult

    /**
     * Starts as ONE_TIME, and onPeriodSelected(-1) restores this default.
     */
    private val mutableSelectedPeriod = MutableLiveData(PeriodEnum.ONE_TIME)
    val selectedPeriod: LiveData<PeriodEnum> = mutableSelectedPeriod

    /**
     * An empty string means no first-run value is known, and it is reset to empty when the
     * selection is cleared.
     */
    private val mutableFirstRun = MutableLiveData("")
    val firstRun: LiveData<String> = mutableFirstRun


    /**
     * Periods are requested as soon as the view model is created, so observers of periods need no
     * separate call.
     */
    init {
        getPeriodsList()
    }


    /**
     * This and reminder must be set before addSchedule, or onPeriodSelected with an id other than
     * -1, runs, because both are dereferenced with !! and throw when null.
     */
    var account: JalaliDate? = null
    var reminder: TimeValue? = null


    private fun getPeriodsList(): Job =
        viewModelScope.launch {
            getPeriodList.fetch(Unit)
                .collect { result ->
                    mutablePeriods.value = result
                    checkForUnauthorized(result.toPair()) { getPeriodsList() }
                    postError(result)
                }
        }


    fun addSchedule() {
        viewModelScope.launch {
            val calendar = CalendarInstance.getInstance()
            val timeStamp = DateConverter.convert(calendar, account!!)
            // The reminder's millis is added to the converted date, so a timestamp of 1000 with
            // millis 500 gives a targetDate of 1500.
            val targetDate = timeStamp.plus(reminder?.millis!!)
            addScheduleUseCase.create(
                RequestAddScheduleDomain(
                    targetId = targetId,
                    targetDate = targetDate,
                    targetPeriod = selectedPeriod.value,
                    action = ScheduleActionDomain.NOTIFICATION,
                    target = ScheduleTargetDomain.TOPUP
                )
            ).collect { result ->
                mutableAddScheduleResult.value = result
                checkForUnauthorized(result.toPair()) { addSchedule() }
                postError(result)
            }

            // Runs only after the create flow has finished collecting, so it fires once per call
            // rather than once per result.
            firebase.trackEvent("TopUp_Cnfrmn_Rmndr_Set")

        }
    }

    fun onPeriodSelected(periodId: Int) {
        if (periodId != -1) {
            // periodId is an index into the loaded periods list and must lie within it. If periods
            // have not loaded yet, the selected period becomes null.
            val period = mutablePeriods.value?.data?.periods?.get(periodId)
            mutableSelectedPeriod.value = period
            viewModelScope.launch {
                val calendar = CalendarInstance.getInstance()
                val timeStamp = DateConverter.convert(calendar, account!!)
                val targetDate = timeStamp.plus(reminder?.millis!!)
                draftSchedule.load(
                    RequestScheduleDraftDomain(
                        targetId = targetId,
                        targetDate = targetDate,
                        targetPeriod = mutableSelectedPeriod.value,
                        action = ScheduleActionDomain.NOTIFICATION,
                        target = ScheduleTargetDomain.TOPUP
                    )
                ).collect {
                    // Only successful drafts update firstRun, while loading and error results keep
                    // the previous value.
                    if (it.status == Resource.Status.SUCCESS)
                        mutableFirstRun.value = it.data?.firstRun
                }
            }
        } else {
            mutableFirstRun.value = ""
            mutableSelectedPeriod.value = PeriodEnum.ONE_TIME
        }
    }

}

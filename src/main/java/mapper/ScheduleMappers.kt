package mapper

import com.prisalin.app.android.datanetwork.model.schedule.add.RequestAddSchedule
import com.prisalin.app.android.datanetwork.model.schedule.add.ResponseAddSchedule
import com.prisalin.app.android.datanetwork.model.schedule.draft.RequestScheduleDraft
import com.prisalin.app.android.datanetwork.model.schedule.draft.ResponseScheduleDraft
import com.prisalin.app.android.datanetwork.model.schedule.list.ResponseScheduleList
import com.prisalin.app.android.datanetwork.model.schedule.remove.ResponseDeleteSchedule
import com.prisalin.app.android.datanetwork.model.schedule.settings.ResponseScheduleSettings
import com.prisalin.mini_domain.model.schedule.DetailItemDomain
import com.prisalin.mini_domain.model.schedule.PeriodEnum
import com.prisalin.mini_domain.model.schedule.ResponseScheduleListDomain
import com.prisalin.mini_domain.model.schedule.ScheduleItemDomain
import com.prisalin.mini_domain.model.schedule.ScheduleTargetDomain
import com.prisalin.mini_domain.model.schedule.ScheduleViewDetailItemDomain
import com.prisalin.mini_domain.model.schedule.add.RequestAddScheduleDomain
import com.prisalin.mini_domain.model.schedule.add.ResponseAddScheduleDomain
import com.prisalin.mini_domain.model.schedule.draft.RequestScheduleDraftDomain
import com.prisalin.mini_domain.model.schedule.draft.ResponseScheduleDraftDomain
import com.prisalin.mini_domain.model.schedule.remove.ResponseDeleteScheduleDomain
import com.prisalin.mini_domain.model.schedule.setting.ResponseScheduleSettingsDomain

/** The schedules: a schedule's details keyed by their index (DetailItemTopUpPosition's pos). */
object ScheduleListMapper {
    fun toDomain(response: ResponseScheduleList) = ResponseScheduleListDomain(response.schedules?.map { item ->
        ScheduleItemDomain(
            ScheduleViewDetailItemDomain(
                item.viewDetail?.imageId,
                item.viewDetail?.color,
                item.viewDetail?.details.orEmpty().associate { it.index.toString() to DetailItemDomain(it.name, it.value) },
                item.viewDetail?.title
            ),
            item.uid, item.firstRun, item.periodType, item.target?.let { ScheduleTargetDomain.targetOf(it) }, item.nextRun
        )
    })
}

/** The periods a schedule can repeat by, from their codes. */
object ScheduleSettingsMapper {
    fun toDomain(response: ResponseScheduleSettings) = ResponseScheduleSettingsDomain(response.periodTypes?.map { PeriodEnum.periodOf(it) })
}

object AddScheduleMapper {
    fun toRemote(param: RequestAddScheduleDomain) =
        RequestAddSchedule(param.targetDate, param.targetPeriod?.period, param.targetId, param.action?.action, param.target?.target)
}

object AddScheduleResponseMapper {
    fun toDomain(response: ResponseAddSchedule) = ResponseAddScheduleDomain()
}

object ScheduleDraftMapper {
    fun toRemote(param: RequestScheduleDraftDomain) =
        RequestScheduleDraft(param.targetDate, param.targetPeriod?.period, param.targetId, param.action?.action, param.target?.target)
}

object ScheduleDraftResponseMapper {
    fun toDomain(response: ResponseScheduleDraft) = ResponseScheduleDraftDomain(response.firstRun)
}

object RemoveScheduleResponseMapper {
    fun toDomain(response: ResponseDeleteSchedule) = ResponseDeleteScheduleDomain()
}

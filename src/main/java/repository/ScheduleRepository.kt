/*
 * Declares five schedule calls. Listing, period settings, adding, drafting and removing each have
 * their own response type.
 */
package repository

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.schedule.ResponseScheduleListDomain
import com.prisalin.mini_domain.model.schedule.add.RequestAddScheduleDomain
import com.prisalin.mini_domain.model.schedule.add.ResponseAddScheduleDomain
import com.prisalin.mini_domain.model.schedule.draft.RequestScheduleDraftDomain
import com.prisalin.mini_domain.model.schedule.draft.ResponseScheduleDraftDomain
import com.prisalin.mini_domain.model.schedule.remove.ResponseDeleteScheduleDomain
import com.prisalin.mini_domain.model.schedule.setting.ResponseScheduleSettingsDomain
import kotlinx.coroutines.flow.Flow

/** The user's schedules (reminders): each call a flow of loading, then the result or the error. */
interface ScheduleRepository {
    /**
     * Takes no argument.
     */
    fun allUserSchedules(): Flow<Resource<ResponseScheduleListDomain>>
    /**
     * Answers with a settings response rather than a list of schedules.
     */
    fun getPeriodTimes(): Flow<Resource<ResponseScheduleSettingsDomain>>
    /**
     * Adding and drafting take separate request types, so a draft request cannot be sent as an
     * add.
     */
    fun addSchedule(requestAddScheduleDomain: RequestAddScheduleDomain): Flow<Resource<ResponseAddScheduleDomain>>
    fun scheduleDraft(requestScheduleDraftDomain: RequestScheduleDraftDomain): Flow<Resource<ResponseScheduleDraftDomain>>
    /**
     * The schedule to remove is given as a plain String.
     */
    fun removeSchedule(param: String): Flow<Resource<ResponseDeleteScheduleDomain>>
}

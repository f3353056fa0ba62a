package scheduledraft

import com.prisalin.mini_domain.model.schedule.draft.RequestScheduleDraftDomain
import repository.ScheduleRepository

/** A schedule's draft: when it would first run, before it is added. */
class ScheduleLoader(private val repository: ScheduleRepository) {
    fun load(param: RequestScheduleDraftDomain) = repository.scheduleDraft(param)
}

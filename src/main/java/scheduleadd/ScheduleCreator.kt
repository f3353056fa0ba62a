package scheduleadd

import com.prisalin.mini_domain.model.schedule.add.RequestAddScheduleDomain
import repository.ScheduleRepository

/** Adds a schedule (a reminder) for the user. */
class ScheduleCreator(private val repository: ScheduleRepository) {
    fun create(param: RequestAddScheduleDomain) = repository.addSchedule(param)
}

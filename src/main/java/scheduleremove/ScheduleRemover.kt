package scheduleremove

import repository.ScheduleRepository

/** Removes a schedule by its id. */
class ScheduleRemover(private val repository: ScheduleRepository) {
    fun remove(id: String) = repository.removeSchedule(id)
}

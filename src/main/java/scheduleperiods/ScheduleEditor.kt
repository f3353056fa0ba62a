package scheduleperiods

import repository.ScheduleRepository

/** The periods a schedule can repeat by. */
class ScheduleEditor(private val repository: ScheduleRepository) {
    fun fetch(param: Unit) = repository.getPeriodTimes()
}

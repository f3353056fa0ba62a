/*
 * Hands back the repository's list of the user's schedules, unchanged.
 */
package schedulelist

import repository.ScheduleRepository

/** The user's schedules. */
class ScheduleListLoader(private val repository: ScheduleRepository) {
    fun load(param: Unit) = repository.allUserSchedules()
}

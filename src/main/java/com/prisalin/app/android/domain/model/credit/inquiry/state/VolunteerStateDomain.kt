/*
 * Lists volunteer states, each tied to an integer code, and maps raw codes back to constants.
 */
package com.prisalin.app.android.domain.model.credit.inquiry.state

enum class VolunteerStateDomain(private val state: Int) {

    ON_BOARDING(0),
    ON_BOARDED(1),
    PREREGISTERING(2),
    PREREGISTERED(3),
    REGISTERED(4),
    REGISTRATION_FAILED(5);

    companion object {
        /**
         * A linear scan of values() returns the constant whose code matches; an unknown code such
         * as 9 or -1 falls back to ON_BOARDING instead of failing.
         */
        fun stateOf(state: Int): VolunteerStateDomain {
            var found: VolunteerStateDomain? = null
            for (item in values()) {
                if (item.state == state) {
                    found = item
                    break
                }
            }
            return found ?: ON_BOARDING
        }
    }
}

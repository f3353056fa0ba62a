/*
 * Maps an integer status code to a feature state.
 */
package com.prisalin.mini_domain.model.home

enum class StatusAppFeature(val status: Int) {
    UNKNOWN(-1), ENABLE(0), DISABLE(1);

    companion object {

        @JvmStatic
        fun statusOf(status: Int): StatusAppFeature {
            // Linear search over the values; any code other than -1, 0 or 1 falls back to UNKNOWN.
            values().forEach {
                if (it.status == status)
                    return it
            }
            return UNKNOWN
        }
    }
}

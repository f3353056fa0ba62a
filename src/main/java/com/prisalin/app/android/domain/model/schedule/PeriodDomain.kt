/*
 * Pairs a repeat period with a mutable selection flag, false by default.
 */
package com.prisalin.app.android.domain.model.schedule

data class PeriodDomain(
    val periodEnum: PeriodEnum,
    var isSelected: Boolean = false
)

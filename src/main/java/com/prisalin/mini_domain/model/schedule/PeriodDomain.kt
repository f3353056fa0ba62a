/*
 * Wraps a PeriodEnum with a mutable selection flag that starts unselected.
 */
package com.prisalin.mini_domain.model.schedule

data class PeriodDomain(
    val periodEnum: PeriodEnum,
    var isSelected: Boolean = false
)

/*
 * Holds a single nullable Long time value, compared by value as a data class.
 */
package com.prisalin.app.android.domain.model.sharedPref

data class InAppMessageTimeReadDomain(
    val time: Long?
)

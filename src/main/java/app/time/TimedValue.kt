/*
 * Pairs a value of any type with a Duration; out T makes it covariant.
 */
package app.time

import kotlin.time.Duration

data class TimedValue<out T>(
    val value: T,
    val duration: Duration
)

package time

/** A time of day picked by the user: its hour (0-23), minute, and the milliseconds since midnight they make. */
data class TimeValue(val hour: Int, val minute: Int, val millis: Long)

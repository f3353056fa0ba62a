package extensions

/** A missing number counts as zero. */
fun Int?.orZero(): Int = this ?: 0

/** A missing amount counts as zero. */
fun Long?.orZero(): Long = this ?: 0L

package ur

import util.DateFormatter

/** A date (epoch milliseconds) in the Persian calendar, e.g. 1402/10/11. */
val Long.shamsiPersian: String get() = DateFormatter.formatDate(this)

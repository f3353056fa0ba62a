package events

/** A result one screen hands to another through a shared store or channel: what it is, and its value. */
data class ResultEvent(val key: String, val value: Any?)

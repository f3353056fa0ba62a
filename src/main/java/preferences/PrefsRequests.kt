package preferences

/** A read of the token store: the key asked for. */
data class PrefsGetRequest(val key: String)

/** A write to the token store: the key and the value kept under it. */
data class PrefsSaveRequest(val key: String, val value: Any)

/** What a read found under its key (null when nothing is stored). */
data class PrefsValue(val value: String?)

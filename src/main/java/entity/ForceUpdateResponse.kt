package entity

/**
 * The update check's answer. The fields follow NavModelForceUpdate's order, which
 * ViewModelSplash.toNavModelForceUpdate fills positionally.
 */
data class ForceUpdateResponse(
    val caption: Boolean,
    val isForceUpdate: Boolean,
    val description: String,
    val link: String,
    val remindLaterEnabled: String,
    val showRemindLater: String
)

package resources

import com.prisalin.app.android.R

/** The settings screen's view ids, and the feature a deep link opens it for. */
object SettingsIds {
    val toolbar: Int get() = R.id.toolbar
    /** The digital signature's feature (a deep link's "setting_feature"): its user details open. */
    val digitalSignFeature: Int get() = R.id.action_to_digital_sign
}

/** The settings screen's texts. */
object SettingsStrings {
    val title: Int get() = R.string.settings
}

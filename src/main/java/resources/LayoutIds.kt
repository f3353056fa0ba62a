package resources

import com.prisalin.app.android.R

/** The digital sign dialogs' layouts, as their constructors name them. */
object LayoutIds {
    val dialogHint = R.layout.dialog_hint_digital_sign
    val dialogSecurity = R.layout.dialog_error_security_digital_sign
}

package resources

import com.prisalin.app.android.R

/** The digital sign dialogs' layouts, as their constructors name them. */
object LayoutIds {
    val dialogHint = R.layout.dialog_hint_digital_sign
    val dialogSecurity = R.layout.dialog_error_security_digital_sign

    // the card SDK's one-time password box (DynamicPasswordLayout): its three states
    @JvmField val dynamicPasswordDefault = R.layout.sdk_dynamic_password_default
    @JvmField val dynamicPasswordLoading = R.layout.sdk_dynamic_password_loading
    @JvmField val dynamicPasswordTimer = R.layout.sdk_dynamic_password_timer
}

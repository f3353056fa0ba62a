package app.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * What a permission request reports (PermissionSnackbarExtensions.registerPermissionRequestLauncher):
 * each hook may be null, and a null one turns that outcome into a no-op.
 */
public interface PermissionResultCallbacks {
    /** Nothing was denied. */
    Function0<Unit> onAllGranted();

    /** The denied dialog's positive button. */
    Function0<Unit> onGranted();

    /** The denied dialog's negative button. */
    Function0<Unit> onDenied();

    /** The denied dialog was shown. */
    Function0<Unit> onDeniedDismissed();

    /** The don't-ask-again dialog's positive button. */
    Function0<Unit> onRationale();

    /** The don't-ask-again dialog's negative button. */
    Function0<Unit> onDontAskAgain();

    /** The don't-ask-again dialog was shown. */
    Function0<Unit> onDontAskAgainDismissed();
}

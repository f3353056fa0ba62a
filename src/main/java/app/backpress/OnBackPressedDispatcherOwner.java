/*
 * Lifecycle owner that also exposes an OnBackPressedDispatcher.
 */
package app.backpress;

import androidx.activity.OnBackPressedDispatcher;

public interface OnBackPressedDispatcherOwner extends androidx.lifecycle.LifecycleOwner {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}

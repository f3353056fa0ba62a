/*
 * Turns navigation commands emitted by a view model into NavController calls. bindNavigationEvents
 * observes the view model's navigation LiveData for the given lifecycle owner. Each event is
 * consumed before its command is dispatched to one of two navigate overloads.
 */
package app.ui;

import ui.base.NavigationViewModel;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import app.media.ConsumableValue;

import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavController;

import app.navigation.NavigationCommand;

public abstract class NavigationEventBinder {
    /**
     * LiveData delivers events only while lifecycleOwner is at least STARTED, and it drops the
     * observer when that owner is destroyed, so the owner should live no longer than the
     * NavController's use.
     */
    public static final void bindNavigationEvents(LifecycleOwner lifecycleOwner, NavigationViewModel viewModelBase, NavController navController) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "<this>");
        Intrinsics.checkNotNullParameter(viewModelBase, "viewModelBase");
        Intrinsics.checkNotNullParameter(navController, "navController");
        viewModelBase.getNavigationEvents().observe(
                lifecycleOwner,
                event -> onNavigationEvent(navController, (ConsumableValue) event));
    }

    private static final void onNavigationEvent(NavController navController, ConsumableValue event) {
        NavigationCommand action = null;
        if (event != null) {
            // A null event is accepted, and consume may also return null; in both cases no
            // navigation happens.
            action = (NavigationCommand) event.consume();
        }
        if (action != null) {
            // Any exception from navigate is caught and logged here. It is not rethrown,
            // so the caller never sees the failure.
            try {
                // Only these two command types navigate. Any other NavigationCommand subtype falls
                // through, and nothing happens.
                if (action instanceof NavigationCommand.ToDestination) {
                    navController.navigate(((NavigationCommand.ToDestination) action).getDestinationId(), ((NavigationCommand.ToDestination) action).getArguments());
                } else if (action instanceof NavigationCommand.ToDirections) {
                    navController.navigate(((NavigationCommand.ToDirections) action).getDirections().getActionId(), ((NavigationCommand.ToDirections) action).getDirections().getArguments(), ((NavigationCommand.ToDirections) action).getOptions(), ((NavigationCommand.ToDirections) action).getExtras());
                }
            } catch (Exception e) {
                Log.e("NavigationEventBinder", "Navigation failed for " + action, e);
            }
        }
    }
}

/*
 * Fragment helpers for runtime permission requests and snackbars. The two register methods wrap
 * RequestMultiplePermissions. On a result, each handler keeps the denied names and splits them by
 * shouldShowRequestPermissionRationale into "DENIED" and "DONT_ASK_AGAIN" groups. It then runs a
 * granted action or reports each group: one handler uses PermissionDialogFragment and
 * PermissionResultCallbacks, the other plain callbacks. observeSnackBarEvents consumes each
 * SnackBarMessage event and passes it to showSnackBar, which builds, positions and shows the bar.
 * The WithDefaults methods turn a bitmask into null or false arguments, and FunctionAdapter lets a
 * Function2 act as a FlowCollector.
 */
package app.ui;

import ui.permission.PermissionDialogFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import app.message.SnackBarMessage;

import app.callbacks.PermissionResultCallbacks;

import androidx.core.os.BundleKt;

import app.media.ConsumableValue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.LiveData;

import com.google.android.material.snackbar.Snackbar;
import com.prisalin.ui.model.permission.PermissionDeniedType;
import com.prisalin.ui.model.permission.Permissions;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Function;
import kotlin.TuplesKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import resources.R;

import app.common.util.extension.SettingsExtKt;

public abstract class PermissionSnackbarExtensions {
    /**
     * Click handler for the action added when showDismissAction is set. It ignores the clicked
     * view and opens the app settings through the snackbar's context; Snackbar itself dismisses
     * the bar after an action click.
     */
    private static final void onSnackBarContextClicked(Snackbar snackbar, View it) {
        Context context = snackbar.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        SettingsExtKt.openAppSettings(context);
    }

    /**
     * Runs the caller's function for the custom action button; the clicked view is ignored.
     */
    private static final void onSnackBarActionClicked(Function0 callBack, View it) {
        callBack.invoke();
    }

    /**
     * Must be called while the fragment is being created, as AndroidX requires for
     * registerForActivityResult, and the returned launcher is launched with an array of permission
     * names. callbacks may be null, and then results only show dialogs and run no callback code.
     */
    public static final ActivityResultLauncher registerPermissionRequestLauncher(Fragment fragment, Permissions permissionType, PermissionResultCallbacks callbacks) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(permissionType, "permissionType");
        ActivityResultLauncher registerForActivityResult =
                fragment.registerForActivityResult(
                        new RequestMultiplePermissions(),
                        result -> onPermissionRequestResult(callbacks, fragment, permissionType, (Map) result));
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResult(...)");
        return registerForActivityResult;
    }

    /**
     * result maps each requested permission name to whether it was granted.
     */
    private static final void onPermissionRequestResult(PermissionResultCallbacks permissionResultCallbacks, Fragment fragment, Permissions permissions, Map result) {
        Intrinsics.checkNotNullParameter(result, "result");
        
        Map deniedPermissions =
                new LinkedHashMap();
        for (Object resultEntry : result.entrySet()) {
            Map.Entry permissionResult = (Map.Entry) resultEntry;
            // Keeps only entries whose value is false: for {CAMERA=true, LOCATION=false} the
            // denied list becomes [LOCATION], in result order.
            if (Boolean.valueOf(!((Boolean) permissionResult.getValue()).booleanValue()).booleanValue()) {
                deniedPermissions.put(permissionResult.getKey(), permissionResult.getValue());
            }
        }
        List deniedPermissionList =
                new ArrayList(deniedPermissions.size());
        for (Object entry : deniedPermissions.entrySet()) {
            Map.Entry deniedEntry = (Map.Entry) entry;
            deniedPermissionList.add(deniedEntry.getKey());
        }
        // No denials counts as success, and that includes an empty result map, so onAllGranted
        // also runs when the result has no entries.
        if (!(!deniedPermissionList.isEmpty())) {
            final Function0 onAllGranted;
            if (permissionResultCallbacks != null && (onAllGranted = permissionResultCallbacks.onAllGranted()) != null) {
                onAllGranted.invoke();
            }
        } else {
            // A permission whose rationale may still be shown was denied once; otherwise it was denied for good
            Map permissionsByType =
                    new LinkedHashMap();
            // The LinkedHashMap keeps groups in first-seen order, and each group's list keeps
            // result order.
            for (Object permission : deniedPermissionList) {
                String type = fragment.shouldShowRequestPermissionRationale((String) permission) ? "DENIED" : "DONT_ASK_AGAIN";
                Object group = permissionsByType.get(type);
                if (group == null) {
                    group = new ArrayList();
                    permissionsByType.put(type, group);
                }
                ((List) group).add(permission);
            }

            List deniedOncePermissions = (List) permissionsByType.get("DENIED");
            if (deniedOncePermissions != null) {
                // One dialog covers the whole DENIED group, whatever its size. It carries the
                // requested permissionType rather than the denied names, its positive button runs
                // onGranted and its negative button runs onDenied.
                showPermissionDeniedDialog(
                        fragment,
                        permissions,
                        PermissionDeniedType.DENIED,
                        permission -> runOnGranted(permissionResultCallbacks, (Permissions) permission),
                        permission -> runOnDenied(permissionResultCallbacks, (Permissions) permission));
                // onDeniedDismissed runs right after show is requested, not when the user closes
                // the dialog, because show only commits the fragment transaction.
                if (permissionResultCallbacks != null) {
                    Function0 onDeniedDismissed = permissionResultCallbacks.onDeniedDismissed();
                    if (onDeniedDismissed != null) {
                        onDeniedDismissed.invoke();
                    }
                }
            }

            List dontAskAgainPermissions = (List) permissionsByType.get("DONT_ASK_AGAIN");
            if (dontAskAgainPermissions != null) {
                // If both groups exist, a second dialog with the same tag is shown after the
                // first. Here the positive button runs onRationale and the negative button runs
                // onDontAskAgain.
                showPermissionDeniedDialog(
                        fragment,
                        permissions,
                        PermissionDeniedType.DONT_ASK_AGAIN,
                        permission -> runOnRationale(permissionResultCallbacks, (Permissions) permission),
                        permission -> runOnDontAskAgain(permissionResultCallbacks, (Permissions) permission));
                // As with onDeniedDismissed, this runs straight after show and does not wait for
                // the user.
                if (permissionResultCallbacks != null) {
                    Function0 onDontAskAgainDismissed = permissionResultCallbacks.onDontAskAgainDismissed();
                    if (onDontAskAgainDismissed != null) {
                        onDontAskAgainDismissed.invoke();
                    }
                }
            }
        }
    }

    /**
     * Adapts a callback to the dialog's Function1 listener. The Permissions argument must be
     * non-null but is otherwise unused, and a missing callbacks object or handler makes the click
     * a no-op; the three methods below follow the same pattern.
     */
    private static final Unit runOnGranted(PermissionResultCallbacks permissionResultCallbacks, Permissions it) {
        Intrinsics.checkNotNullParameter(it, "it");
        Function0 onGranted;
        if (permissionResultCallbacks != null && (onGranted = permissionResultCallbacks.onGranted()) != null) {
            onGranted.invoke();
        }
        return Unit.INSTANCE;
    }

    private static final Unit runOnDenied(PermissionResultCallbacks permissionResultCallbacks, Permissions it) {
        Intrinsics.checkNotNullParameter(it, "it");
        Function0 onDenied;
        if (permissionResultCallbacks != null && (onDenied = permissionResultCallbacks.onDenied()) != null) {
            onDenied.invoke();
        }
        return Unit.INSTANCE;
    }

    private static final Unit runOnRationale(PermissionResultCallbacks permissionResultCallbacks, Permissions it) {
        Intrinsics.checkNotNullParameter(it, "it");
        Function0 onRationale;
        if (permissionResultCallbacks != null && (onRationale = permissionResultCallbacks.onRationale()) != null) {
            onRationale.invoke();
        }
        return Unit.INSTANCE;
    }

    private static final Unit runOnDontAskAgain(PermissionResultCallbacks permissionResultCallbacks, Permissions it) {
        Intrinsics.checkNotNullParameter(it, "it");
        Function0 onDontAskAgain;
        if (permissionResultCallbacks != null && (onDontAskAgain = permissionResultCallbacks.onDontAskAgain()) != null) {
            onDontAskAgain.invoke();
        }
        return Unit.INSTANCE;
    }

    /**
     * The same registration timing rule applies here. Every function argument may be null, and a
     * null one is skipped when its case comes up.
     */
    public static final ActivityResultLauncher registerPermissionResultLauncher(Fragment fragment, Function0 action, Function1 callbackRegisterPermission, Function1 callbackRegisterPermissionDontAsk) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        ActivityResultLauncher registerForActivityResult =
                fragment.registerForActivityResult(
                        new RequestMultiplePermissions(),
                        result -> onPermissionResult(action, fragment, callbackRegisterPermission, callbackRegisterPermissionDontAsk, (Map) result));
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResult(...)");
        return registerForActivityResult;
    }

    /**
     * Kotlin default-argument bridge: bits 1, 2 and 4 null out action and the two callbacks, and
     * handler is unused. For example, mask 6 keeps action and drops both callbacks.
     */
    public static ActivityResultLauncher registerPermissionResultLauncherWithDefaults(Fragment fragment, Function0 action, Function1 callbackRegisterPermission, Function1 callbackRegisterPermissionDontAsk, int mask, Object handler) {
        return registerPermissionResultLauncher(
                fragment,
                (mask & 1) != 0 ? null : action,
                (mask & 2) != 0 ? null : callbackRegisterPermission,
                (mask & 4) != 0 ? null : callbackRegisterPermissionDontAsk);
    }

    /**
     * Builds the denied list and the groups the same way as onPermissionRequestResult, but reports
     * through plain callbacks instead of dialogs.
     */
    private static final void onPermissionResult(Function0 action, Fragment fragment, Function1 callbackRegisterPermission, Function1 callbackRegisterPermissionDontAsk, Map result) {
        Intrinsics.checkNotNullParameter(result, "result");
        
        Map deniedPermissions =
                new LinkedHashMap();
        for (Object resultEntry : result.entrySet()) {
            Map.Entry permissionResult = (Map.Entry) resultEntry;
            if (Boolean.valueOf(!((Boolean) permissionResult.getValue()).booleanValue()).booleanValue()) {
                deniedPermissions.put(permissionResult.getKey(), permissionResult.getValue());
            }
        }
        List permissionList =
                new ArrayList(deniedPermissions.size());
        for (Object entry : deniedPermissions.entrySet()) {
            Map.Entry deniedEntry = (Map.Entry) entry;
            permissionList.add(deniedEntry.getKey());
        }
        // An empty denied list, including the one from an empty result map, runs action when it is
        // set.
        if (!(!permissionList.isEmpty())) {
            if (action != null) {
                action.invoke();
            }
        } else {
            // A permission whose rationale may still be shown was denied once; otherwise it was denied for good
            Map permissionsByType =
                    new LinkedHashMap();
            for (Object permission : permissionList) {
                String type = fragment.shouldShowRequestPermissionRationale((String) permission) ? "DENIED" : "DONT_ASK_AGAIN";
                Object group = permissionsByType.get(type);
                if (group == null) {
                    group = new ArrayList();
                    permissionsByType.put(type, group);
                }
                ((List) group).add(permission);
            }

            // Only the first name in each group is reported, in result-map order. If a and b are
            // both denied with a rationale, callbackRegisterPermission gets "a" only. A group exists
            // only once it has an element, so get(0) cannot fail.
            List deniedOncePermissions = (List) permissionsByType.get("DENIED");
            if (deniedOncePermissions != null && callbackRegisterPermission != null) {
                callbackRegisterPermission.invoke(deniedOncePermissions.get(0));
            }

            List dontAskAgainPermissions = (List) permissionsByType.get("DONT_ASK_AGAIN");
            if (dontAskAgainPermissions != null && callbackRegisterPermissionDontAsk != null) {
                callbackRegisterPermissionDontAsk.invoke(dontAskAgainPermissions.get(0));
            }
        }
    }

    /**
     * fragment may be null. isAdded and the activity are checked at call time, not when the posted
     * action runs. On the UI thread, runOnUiThread runs action at once; otherwise it posts it.
     */
    public static final void runOnUiThreadIfAdded(Fragment fragment, Function0 action) {
        Intrinsics.checkNotNullParameter(action, "action");
        if (fragment != null && fragment.isAdded()) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> runAction(action));
            }
        }
    }

    private static final void runAction(Function0 action) {
        action.invoke();
    }

    /**
     * Default-argument bridge: bit 8 nulls view and bit 16 nulls marginBottom. The other bits are
     * ignored and handler is unused.
     */
    public static void observeSnackBarEventsWithDefaults(Fragment fragment, LifecycleOwner lifecycleOwner, LiveData snackBarEvent, int duration, View view, Integer marginBottom, int mask, Object handler) {
        if ((mask & 8) != 0) {
            view = null;
        }
        if ((mask & 16) != 0) {
            marginBottom = null;
        }
        observeSnackBarEvents(fragment, lifecycleOwner, snackBarEvent, duration, view, marginBottom);
    }

    /**
     * Observation is bound to lifecycleOwner and ends when that owner is destroyed.
     */
    public static final void observeSnackBarEvents(Fragment fragment, LifecycleOwner lifecycleOwner, LiveData snackBarEvent, int duration, View view, Integer marginBottom) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkNotNullParameter(snackBarEvent, "snackBarEvent");


        snackBarEvent.observe(
                lifecycleOwner,
                event -> onSnackBarEvent(fragment, duration, view, marginBottom, (ConsumableValue) event));
    }

    private static final void onSnackBarEvent(Fragment fragment, int duration, View view, Integer marginBottom, ConsumableValue event) {
        Context context;
        String messageText;
        // Each event is consumed here, and when consume returns null nothing is shown.
        SnackBarMessage message = (SnackBarMessage) event.consume();
        if (message != null) {
            Number resId = message.getResId();
            // A message with both a resource id and text produces two show calls, the resource
            // string first.
            if (resId != null) {
                int id = resId.intValue();


                // The resource branch is skipped when the fragment has no context, such as when it
                // is detached; the text branch does not need one.
                if ((context = fragment.getContext()) != null) {
                    String text = context.getString(id);
                    Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
                    // Mask 224 is 32 + 64 + 128, which forces dismissSnackbar to false and the
                    // action text and callback to null. Bits 4, 8 and 16 are clear, so
                    // dismissibility, view and margin pass through.
                    showSnackBarWithDefaults(
                            fragment,
                            text,
                            duration,
                            message.isDismissible(),
                            view,
                            marginBottom,
                            false,
                            null,
                            null,
                            224,
                            null);
                }
            }
            if ((messageText = message.getText()) != null) {
                showSnackBarWithDefaults(
                        fragment,
                        messageText,
                        duration,
                        message.isDismissible(),
                        view,
                        marginBottom,
                        false,
                        null,
                        null,
                        224,
                        null);
            }
        }
    }

    /**
     * Listeners are set on the dialog instance, while permissionType and deniedType go into its
     * arguments Bundle under the companion's keys. It is shown through the child fragment manager
     * with the companion's tag, so it belongs to this fragment.
     */
    public static final void showPermissionDeniedDialog(Fragment fragment, Permissions permissionType, PermissionDeniedType deniedType, Function1 callbackRegisterPermission, Function1 callbackRegisterPermissionDontAsk) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(permissionType, "permissionType");
        Intrinsics.checkNotNullParameter(deniedType, "deniedType");
        PermissionDialogFragment permissionDialog = new PermissionDialogFragment();
        permissionDialog.setPositiveListener(callbackRegisterPermission);
        permissionDialog.setNegativeListener(callbackRegisterPermissionDontAsk);
        PermissionDialogFragment.Companion companion = PermissionDialogFragment.Companion;
        Bundle bundleOf =
                BundleKt.bundleOf(
                        TuplesKt.to(companion.getPermissionTypeKey(), permissionType),
                        TuplesKt.to(companion.getDeniedTypeKey(), deniedType));
        permissionDialog.setArguments(bundleOf);
        permissionDialog.show(
                fragment.getChildFragmentManager(),
                companion.getTagName());
    }

    /**
     * Bits 4, 8, 16, 32, 64 and 128 replace showDismiss, view, marginBottom, dismissSnackbar,
     * actionString and callBack with false or null. Bits 1 and 2 are ignored, so text and duration
     * always pass through, and handler is unused.
     */
    public static void showSnackBarWithDefaults(Fragment fragment, String snackBarText, int duration, boolean showDismiss, View view, Integer marginBottom, boolean dismissSnackbar, String actionString, Function0 callBack, int mask, Object handler) {
        showSnackBar(
                fragment, snackBarText, duration,
                (mask & 4) != 0 ? false : showDismiss,
                (mask & 8) != 0 ? null : view,
                (mask & 16) != 0 ? null : marginBottom,
                (mask & 32) != 0 ? false : dismissSnackbar,
                (mask & 64) != 0 ? null : actionString,
                (mask & 128) != 0 ? null : callBack);
    }

    /**
     * Nothing is shown when the fragment has no activity.
     */
    public static final void showSnackBar(Fragment fragment, String snackBarText, int duration, boolean showDismissAction, View view, Integer bottomMargin, boolean dismissOnDestroyView, String actionString, Function0 actionCallback) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(snackBarText, "snackBarText");
        Activity activity = fragment.getActivity();
        if (activity != null) {
            View anchorView = view;
            if (anchorView == null) {
                // Without a given view, the snackbar anchors on the activity's content root.
                anchorView = activity.findViewById(android.R.id.content);
            }
            Snackbar snackbar = Snackbar.make(anchorView, snackBarText, duration);
            // The margin is added to the existing bottom margin: 16 already set plus 48 gives 64
            // pixels. Params of any other type are left unchanged but are still set back on the
            // view.
            if (bottomMargin != null) {
                int margin = bottomMargin.intValue();
                View snackbarView = snackbar.getView();
                Intrinsics.checkNotNullExpressionValue(snackbarView, "getView(...)");
                ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).setMargins(
                            ((ViewGroup.MarginLayoutParams) params).leftMargin,
                            ((ViewGroup.MarginLayoutParams) params).topMargin,
                            ((ViewGroup.MarginLayoutParams) params).rightMargin,
                            ((ViewGroup.MarginLayoutParams) params).bottomMargin + margin);
                }
                snackbarView.setLayoutParams(params);
            }
            // A Snackbar has a single action, so when a custom action is also given below, its
            // label and handler replace this close action.
            if (showDismissAction) {
                snackbar.setAction(
                        fragment.getString(R.string.close),
                        clicked -> onSnackBarContextClicked(snackbar, clicked));
                snackbar.setActionTextColor(
                        ContextCompat.getColor(snackbar.getContext(), R.color.colorBlue));
                snackbar.setText(snackBarText);
            }
            if (actionCallback != null && actionString != null) {
                snackbar.setAction(
                        actionString,
                        clicked -> onSnackBarActionClicked(actionCallback, clicked));
                snackbar.setActionTextColor(
                        ContextCompat.getColor(snackbar.getContext(), R.color.colorBlue));
                snackbar.setText(snackBarText);
            }
            Intrinsics.checkNotNullExpressionValue(snackbar, "apply(...)");
            snackbar.show();
            // The observer watches the fragment's own lifecycle, not its view's, so the bar is
            // dismissed at the fragment's ON_DESTROY.
            if (dismissOnDestroyView) {
                fragment.getLifecycle().addObserver(new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    public final void onDestroy() {
                        snackbar.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Wraps a Function2 as a FlowCollector. Equality and hash follow the wrapped function, so
     * two adapters over the same function compare equal.
     */
    public static final class FunctionAdapter implements FlowCollector, kotlin.jvm.internal.FunctionAdapter {
        /**
         * Receives each emitted value together with the continuation.
         */
        private final Function2 function;

        public FunctionAdapter(Function2 function) {
            Intrinsics.checkNotNullParameter(function, "function");
            this.function = function;
        }

        @Override
        public final Function getFunctionDelegate() {
            return this.function;
        }

        @Override
        public final Object emit(Object value, Continuation continuation) {
            // Returns whatever the function returns, including the coroutine suspension marker, so
            // emit can suspend.
            return this.function.invoke(value, continuation);
        }

        @Override
        public final boolean equals(Object other) {
            // The other object must be both FlowCollector and FunctionAdapter; only then are the
            // wrapped functions compared.
            if (!(other instanceof FlowCollector) || !(other instanceof kotlin.jvm.internal.FunctionAdapter)) {
                return false;
            } else {
                return Intrinsics.areEqual(getFunctionDelegate(), ((kotlin.jvm.internal.FunctionAdapter) other).getFunctionDelegate());
            }
        }

        @Override
        public final int hashCode() {
            // Hashing the same delegate that equals compares keeps hashCode consistent with
            // equals.
            return getFunctionDelegate().hashCode();
        }
    }
}

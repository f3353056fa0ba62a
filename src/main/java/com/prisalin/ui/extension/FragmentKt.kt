/*
 * Fragment extensions for runtime permission requests, permission dialogs and snackbars. Both
 * launcher builders register a RequestMultiplePermissions contract, and the Activity Result API
 * requires that registration before the fragment is created. The result map is reduced to the
 * denied permissions, which are grouped by whether a rationale should be shown. Those groups then
 * go either to HandlingPermissionCallbacks with a DialogPermission, or to plain lambdas.
 * setupSnackBar feeds each observed event through showSnackBarEvent into showSnackBar, which
 * builds the Snackbar on a given view or the activity content.
 */
package com.prisalin.ui.extension

import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.snackbar.Snackbar
import com.prisalin.ui.dialog.permission.DialogPermission
import com.prisalin.ui.model.permission.PermissionDeniedType
import com.prisalin.ui.model.permission.Permissions
import com.prisalin.common.utils.Event
import permission.HandlingPermissionCallbacks
import resources.Colors
import com.prisalin.app.android.R
import settings.openSettings
import snackbar.SnackBarModel

/** Registers a launcher that requests permissions and reports the outcome through [callbacks]. */
fun Fragment.requestPermissionLauncher(
    permissionType: Permissions,
    callbacks: HandlingPermissionCallbacks?
):ActivityResultLauncher<Array<String>>{
    // The contract hands back a map from each requested permission name to whether it was granted.
    return registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            // Handle Permission granted/rejected
            handlePermissionResult(callbacks,this,permissionType, result)
        }
}
/**
 * Lambda-based variant that shows no dialog; each denial lambda receives only one permission name
 * from its group.
 */
fun Fragment.requestPermissionLauncher(
    onGranted: (() -> Unit)? = null,
    onDenied: ((deniedType: String) -> Unit)? = null,
    onDontAskAgain: ((deniedType: String) -> Unit)? = null
) :  ActivityResultLauncher<Array<String>>{

    return registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            // Handle Permission granted/rejected
            handleSimplePermissionResult(
                onGranted = onGranted,
                fragment = this,
                onDenied = onDenied,
                onDontAskAgain = onDontAskAgain,
                result = result
            )
        }
}

/**
 * Shows at most two dialogs, one per denial group, and fires the matching callbacks right after
 * each dialog is requested.
 */
private fun handlePermissionResult(
    callbacks: HandlingPermissionCallbacks?,
    fragment: Fragment,
    permissionType: Permissions,
    result: Map<String, Boolean>
) {
    // Keeps the names whose value is false, e.g. {A: true, B: false} becomes [B].
    val deniedList: List<String> = result.filter {
        !it.value
    }.map {
        it.key

    }
    when {
        // A map with no false entry, including an empty one, takes the else branch and reports the
        // grant.
        deniedList.isNotEmpty() -> {
            // A denied permission for which the system still advises a rationale is keyed DENIED.
            // One without that advice is keyed DONT_ASK_AGAIN, so it is handled as a permanent
            // denial.
            val map = deniedList.groupByTo(mutableMapOf(), { it ->
                if (fragment.shouldShowRequestPermissionRationale(it))
                    PermissionDeniedType.DENIED.name
                else
                    PermissionDeniedType.DONT_ASK_AGAIN.name

            })
            // When both keys are present, the DENIED dialog is requested before the DONT_ASK_AGAIN
            // one.
            map[PermissionDeniedType.DENIED.name]?.let {
                fragment.showPermissionDialog(
                    permissionType,
                    PermissionDeniedType.DENIED,
                    {
                        // The callback getters return nullable lambdas, so a missing callbacks
                        // object or a null lambda makes the click a no-op; the Permissions
                        // argument from the dialog is ignored.
                        callbacks?.onPositiveClickDialog()?.invoke()
                    },
                    {
                        callbacks?.onNegativeClickDialog()?.invoke()
                    })
                // Runs as soon as the dialog is requested, without waiting for the user to pick a
                // button.
                callbacks?.onShouldShowRequestPermissionRationale()?.invoke()

            }
            map[PermissionDeniedType.DONT_ASK_AGAIN.name]?.let {
                fragment.showPermissionDialog(
                    permissionType,
                    PermissionDeniedType.DONT_ASK_AGAIN,
                    {
                        callbacks?.onPositiveOpenSettings()?.invoke()
                    },
                    {
                        callbacks?.onNegativeOpenSettings()?.invoke()
                    })
                // onDenied is tied only to the DONT_ASK_AGAIN group, never to the DENIED one.
                callbacks?.onDenied()?.invoke()
            }

        }


        else -> callbacks?.onPermissionGranted()?.invoke()
    }
}

/**
 * Uses the same grouping as handlePermissionResult but only forwards names to the lambdas.
 */
private fun handleSimplePermissionResult(
    onGranted: (() -> Unit)?,
    fragment: Fragment,
    onDenied: ((deniedType: String) -> Unit)?,
    onDontAskAgain: ((deniedType: String) -> Unit)?,
    result: Map<String, Boolean>
) {
    val deniedList: List<String> = result.filter {
        !it.value
    }.map {
        it.key

    }
    when {
        deniedList.isNotEmpty() -> {
            val map = deniedList.groupByTo(mutableMapOf(), { it ->
                if (fragment.shouldShowRequestPermissionRationale(it))
                    PermissionDeniedType.DENIED.name
                else
                    PermissionDeniedType.DONT_ASK_AGAIN.name
            })
            map[PermissionDeniedType.DENIED.name]?.let {
                // Only the first name in the group is passed on, e.g. DENIED = [A, B] calls
                // onDenied("A"); a group is never empty because groupByTo only creates keys for
                // present elements.
                onDenied?.invoke(it[0])
            }
            map[PermissionDeniedType.DONT_ASK_AGAIN.name]?.let {
                onDontAskAgain?.invoke(it[0])
            }
        }
        else -> onGranted?.invoke()
    }
}

/**
 * Returns silently when the receiver is null or the fragment is not added, so the action is
 * dropped rather than queued.
 */
fun Fragment?.runOnUiThread(action: () -> Unit) {
    this ?: return
    if (!isAdded) return // Fragment not attached to an Activity
    activity?.runOnUiThread(action)
}

/**
 * Setups the snackbar inside a fragment which observes [snackBarEvent] and shows a snackbar
 * with given parameters for each message it delivers.
 *
 * @param lifecycleOwner the lifecycle owner the event is observed with
 * @param snackBarEvent event to be handled for showing snackbars
 * @param duration the duration to show the snackbar on the screen
 * @param view the parent view to find a parent for the snackbar
 * @param bottomMargin the bottom margin to increase the snackbar bottom margin by
 * */

fun Fragment.setupSnackBar(
    lifecycleOwner: LifecycleOwner,
    snackBarEvent: LiveData<Event<SnackBarModel>>,
    duration: Int,
    view: View? = null,
    bottomMargin: Int? = null
) {
    // Observation follows lifecycleOwner, so emissions are delivered only while that owner is at
    // least started.
    snackBarEvent.observe(lifecycleOwner) { snackBarModelEvent ->
        showSnackBarEvent(
            duration = duration,
            view = view,
            bottomMargin = bottomMargin,
            snackBarModelEvent
        )
    }
}

private fun Fragment.showSnackBarEvent(
    duration: Int, view: View?,
    bottomMargin: Int?,
    snackBarModelEvent: Event<SnackBarModel>
) {
    // If getContentIfNotHandled returns null, nothing is shown for this emission.
    snackBarModelEvent.getContentIfNotHandled()?.apply {
        messageId?.let {
            // A detached fragment has a null context, so a resource-based message is skipped
            // rather than failing.
            context?.getString(it)?.let { message ->
                showSnackBar(
                    snackBarText = message,
                    duration = duration,
                    showSettingsAction = showSetting,
                    view = view,
                    bottomMargin = bottomMargin
                )
            }
        }
        // When a model carries both messageId and messageText, two snackbars are shown in turn.
        messageText?.let {
            showSnackBar(
                snackBarText = it,
                duration = duration,
                showSettingsAction = showSetting,
                view = view,
                bottomMargin = bottomMargin
            )
        }
    }
}



/**
 * Builds a new DialogPermission for each call; the listeners are set directly on the instance,
 * while the permission and denial types go into its arguments.
 */
fun Fragment.showPermissionDialog(
    permissionType: Permissions,
    deniedType: PermissionDeniedType,
    onAllow: ((Permissions) -> Unit)?,
    onDeny: ((Permissions) -> Unit)?,
) {
    with(DialogPermission()) {
        setOnAllowListener(onAllow)
        setOnDenyListener(onDeny)
        arguments = bundleOf(
            DialogPermission.PERMISSION_TYPE_KEY to permissionType,
            DialogPermission.PERMISSION_DENIED_TYPE_KEY to deniedType
        )
        // Shown through childFragmentManager, so the dialog belongs to this fragment; all dialogs
        // share the same tag.
        show(childFragmentManager, DialogPermission.TAG)
    }
}

/**
 * Transforms static java function Snackbar.make() to an extension function on [Fragment].*/
fun Fragment.showSnackBar(
    snackBarText: String,
    duration: Int,
    showSettingsAction: Boolean = false,
    view: View? = null,
    bottomMargin: Int? = null,
    dismissOnDestroy: Boolean = false,
    actionText: String? = null,
    onActionClick: (() -> Unit)? = null,
) {

    activity?.let {
        // Without an explicit view, the snackbar anchors to the activity's content root.
        val parentView: View =
            view ?: it.findViewById(android.R.id.content)
        val snackBar = Snackbar.make(parentView, snackBarText, duration)
        // bottomMargin adds to the existing margin, e.g. 16 + 48 gives 64; it is ignored when the
        // params are not MarginLayoutParams.
        bottomMargin?.let {
            val layoutParams = snackBar.view.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.setMargins(
                    layoutParams.leftMargin,
                    layoutParams.topMargin,
                    layoutParams.rightMargin,
                    layoutParams.bottomMargin + it
                )
            }
            // Reassigning the params makes the view pick up the changed margins.
            snackBar.view.layoutParams = layoutParams
        }

        // The settings branch also replaces snackBarText with the settingsMessage string.
        if (showSettingsAction) {
            snackBar.setAction(getString(R.string.settings)) {
                openAppSettings(snackBar, it)
            }

            snackBar.e0(ContextCompat.getColor(snackBar.context, Colors.snackBarAction))
            snackBar.setText(getString(R.string.settingsMessage))
        }

        // This comes after the settings branch, so when both apply, this action wins.
        if (onActionClick != null && actionText != null) {
            snackBar.setAction(actionText) {
                // The clicked view is passed along, but invokeOnClick only calls the lambda.
                invokeOnClick(onActionClick, it)
            }
            snackBar.e0(ContextCompat.getColor(snackBar.context, Colors.snackBarAction))
        }
        snackBar.show()

        // The observer is added to the fragment's own lifecycle, not its view lifecycle, and each
        // call adds a separate observer.
        if (dismissOnDestroy)
            lifecycle.addObserver(
                object : LifecycleObserver {
                    @Suppress("unused")
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy() {
                        snackBar.dismiss()
                    }
                }
            )
    }
}

private fun openAppSettings(snackBar: Snackbar, view: View) {
    snackBar.context.apply {
        // Settings are opened with the snackbar's context; the clicked view plays no part.
        openSettings(this)
    }
}

private fun invokeOnClick(onActionClick: () -> Unit, view: View) {
    onActionClick()
}

/*
 * Turns view events for a single permission name into permission view state. Check events are
 * filtered by name and read the current state synchronously. Request events run the permission use
 * case, and its shared result is split into granted, denied and not-shown actions. Consume events
 * set the consumed flag. All of these are merged and reduced from an empty PermissionViewState.
 * render reports the outcome to the view only until the result is consumed, and it passes the
 * error along on every render.
 */
package com.prisalin.app.android.ui.topUp

import com.prisalin.app.android.domain.usecase.permission.PermissionState
import com.prisalin.app.android.slick.SlickPresenterUni
import permission.PermissionDataSource
import permission.PermissionCheck
import pn.PermissionDeniedNotShownAction
import pn.PermissionGrantedAction
import pn.PermissionResultConsumedAction
import com.prisalin.app.android.ui.topUp.PermissionView
import pn.PermissionViewState
import io.reactivex.ObservableSource
import io.reactivex.Scheduler
import com.prisalin.app.android.slick.AnyPartialViewState

class PresenterPermission(
    main: Scheduler,
    io: Scheduler,
    private val useCasePermission: PermissionDataSource,
    private val useCasePermissionCheck: PermissionCheck,
    private val permissionName: String
) : SlickPresenterUni<PermissionView, PermissionViewState>(main, io) {

    override fun render(state: PermissionViewState, view: PermissionView) {
        println("state = [$state]")
        // Once the view has consumed the result, later renders of the same state do not repeat the
        // granted or denied callback.
        if (!state.resultConsumed) {
            when (state.permissionState) {
                PermissionState.GRANTED -> {
                    view.onPermissionGranted(permissionName)
                }
                // A policy revocation is reported to the view the same way as a normal denial.
                PermissionState.DENIED, PermissionState.REVOKED_BY_POLICY -> {
                    view.onPermissionDenied(permissionName)
                }
                PermissionState.DENIED_NOT_SHOWN -> {
                    view.onPermissionDeniedNotShown(permissionName)
                }
                else -> {
                }
            }
        }
        // This runs whether or not the result has been consumed, so the view sees the error on
        // every render.
        view.handleError(state.error)
    }

    override fun start(viewPermission: PermissionView) {
        // Only events equal to permissionName pass the filter. The check use case takes Unit, so
        // the name passed in does not change what it returns.
        val permissionCheck = command { view -> permissionSetCommand(view) }
            .filter { isPermissionName(it) }
            .map { checkPermission(it) }
            .map { toPermissionResult(it) }

        // Shared so the three result filters below use a single permission request
        val permissionOs = command { view -> permissionOsCommand(view) }
            .filter { isPermissionResultName(it) }
            .flatMap { permissionOsSource(it) }
            .share()

        // REVOKED_BY_POLICY is treated as a denial; any other state outside these three matches
        // none of the predicates below and produces no action.
        val permissionGranted = permissionOs
            .filter { isGranted(it) }
            .map { toGrantedTrue(it) }
        val permissionDenied = permissionOs
            .filter { isDenied(it) }
            .map { toGrantedFalse(it) }
        val permissionDeniedNotShown = permissionOs
            .filter { isDeniedNotShown(it) }
            .map { toDeniedNotShown(it) }
        val permissionResult = command { view -> permissionResultCommand(view) }
            .map { toResultConsumed(it) }
        // The initial state comes from PermissionViewState's defaults, and each merged action is
        // applied to it in arrival order.
        reduce(PermissionViewState(), merge(permissionCheck, permissionGranted, permissionDenied, permissionDeniedNotShown, permissionResult))
    }

    private fun permissionSetCommand(view: PermissionView) = view.checkPermission()

    private fun isPermissionName(it: String) = it == permissionName

    private fun checkPermission(it: String): PermissionState {
        return useCasePermissionCheck.execute(Unit)
    }

    /**
     * DENIED_NOT_SHOWN maps to the not-shown action and GRANTED maps to granted(true). Every other
     * state, including DENIED and REVOKED_BY_POLICY, maps to granted(false). On this path, unlike
     * the request path, no state is dropped.
     */
    private fun toPermissionResult(it: PermissionState): AnyPartialViewState {
        return if (PermissionState.DENIED_NOT_SHOWN == it) {
            PermissionDeniedNotShownAction()
        } else {
            PermissionGrantedAction(PermissionState.GRANTED == it)
        }
    }

    private fun permissionOsCommand(view: PermissionView) = view.requestPermission()

    private fun isPermissionResultName(it: String) = it == permissionName
    /**
     * The use case result is turned into an Observable. Because of flatMap, each matching request
     * event starts a new execution.
     */
    private fun permissionOsSource(it: String): ObservableSource<PermissionState> {
        return useCasePermission.execute(Unit).toObservable()
    }

    private fun isGranted(it: PermissionState) = PermissionState.GRANTED == it
    private fun toGrantedTrue(it: PermissionState): AnyPartialViewState {
        return PermissionGrantedAction(true)
    }

    /**
     * Both plain denial and policy revocation count as denied here, which matches how render
     * groups them.
     */
    private fun isDenied(it: PermissionState) = PermissionState.DENIED == it || PermissionState.REVOKED_BY_POLICY == it
    private fun toGrantedFalse(it: PermissionState): AnyPartialViewState {
        return PermissionGrantedAction(false)
    }

    private fun isDeniedNotShown(it: PermissionState) = PermissionState.DENIED_NOT_SHOWN == it
    private fun toDeniedNotShown(it: PermissionState): AnyPartialViewState {
        return PermissionDeniedNotShownAction()
    }

    private fun permissionResultCommand(view: PermissionView) = view.permissionResultConsumed()

    /**
     * The event value is ignored, and any consume event sets the consumed flag.
     */
    private fun toResultConsumed(it: String): AnyPartialViewState {
        return PermissionResultConsumedAction()
    }

    companion object
}

/*
 * Drives the home screen in a unidirectional presenter. When a view is bound, it logs an entry
 * event and then builds ten streams from view intents and use cases. Each stream's lambdas produce
 * a partial state for HomeState. The streams are merged and subscribed with a fresh HomeState.
 * render then pushes each resulting state to the view: navigation binding, the PIN dialog, the
 * profile, the config status and navigation commands.
 */
package com.prisalin.app.android.ui.home

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.model.pin.feature.NavigationKey
import com.prisalin.app.android.domain.model.pin.feature.PinFeature
import com.prisalin.app.android.domain.model.pin.feature.PinFeatureType
import com.prisalin.app.android.domain.model.transaction.RefreshEvent
import com.prisalin.app.android.domain.usecase.badge.BadgeDeletePublisher
import com.prisalin.app.android.domain.usecase.badge.BadgeNetworkPublisher
import com.prisalin.app.android.domain.usecase.badge.BadgeStreamUseCase
import com.prisalin.app.android.domain.usecase.navigation.NavigationStream
import com.prisalin.app.android.domain.usecase.pin.feature.PinProtectedFeaturesUseCase
import com.prisalin.app.android.domain.usecase.profile.ProfileUserUseCase
import com.prisalin.app.android.domain.usecase.push.PushRegisterDeviceUseCase
import com.prisalin.app.android.domain.usecase.transaction.TransactionRefreshUseCase
import com.prisalin.app.android.slick.PartialState
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.util.device.id.PseudoIdGenerator
import com.prisalin.app.android.util.tracking.event.AnalyticsEvent
import com.prisalin.pin_security.PinAuthorization
import io.reactivex.Scheduler

/**
 * main and io are handed to the base class and are read back inside setupBinders as mainScheduler
 * and ioScheduler. tracker and firebase have the same type but serve different events: the
 * submitted cell number and the screen entry.
 */
class PresenterHome(
    main: Scheduler,
    io: Scheduler,
    private val tracker: AnalyticsTracker,
    private val useCaseTransactionRefreshStream: TransactionRefreshUseCase,
    private val pseudoIdGenerator: PseudoIdGenerator,
    private val useCaseProfileUser: ProfileUserUseCase,
    private val navigationStream: NavigationStream,
    private val useCaseGetPinProtectedFeaturesStatus: PinProtectedFeaturesUseCase,
    private val authorization: PinAuthorization,
    private val useCasePushRegisterDevice: PushRegisterDeviceUseCase,
    private val useCaseBadgeStream: BadgeStreamUseCase,
    private val useCaseBadgeDeletePublish: BadgeDeletePublisher,
    private val useCaseBadgeNetworkPublish: BadgeNetworkPublisher,
    private val firebase: AnalyticsTracker
) : SlickPresenterUni<HomeView, HomeState>(main, io) {

    override fun setupBinders(view: HomeView) {
        // Runs once per setupBinders call, before any stream is built, so every view binding logs
        // one entry event.
        firebase.logEvent("Home_Entr")
        with(view) {
            /** MVI-INTENTS */
            /** RECEIVE CELL NUMBER INPUT FROM  VIEW  TO RETURN STATE    >
             *  ---------------------------------------------------------  */
            val cellNumberInputStream = intent { it.cellNumberInput() }.c0<PartialState<HomeState>> { EmptyState() }
            /** RECEIVE TRANSACTION REFRESH EVENTS  TO RETURN STATE    >
             *  ---------------------------------------------------------  */
            val refreshStream = useCaseTransactionRefreshStream.execute(Unit).S()
                      .K { it == RefreshEvent.REFRESH }.c0<PartialState<HomeState>> { EmptyState() }.l0 {
                          // The K lambda tests for RefreshEvent.REFRESH. Whichever value reaches
                          // the c0 lambda becomes EmptyState, so this stream carries no refresh
                          // payload into the state.
                          IdleState()
                      }

            /** RECEIVE BADGE LIST  TO RETURN STATE    >
             *  ---------------------------------------------------------  */
            val badgeListStream = useCaseBadgeStream.execute(Unit).y0(mainScheduler).c0<PartialState<HomeState>> {
                BadgeListState(it)
            }.l0 {
                IdleState()
            }
            /** REGISTER PUSH TOKEN FROM  VIEW  TO RETURN STATE    >
             *  ---------------------------------------------------------  */
            val pushRegisterStream = useCasePushRegisterDevice.execute(pushToken()).y0(mainScheduler).c0<PartialState<HomeState>> {
                // Both lambdas return IdleState, so the result of registering the push token never
                // shows up in the rendered state. pushToken() is read once, when the binders are
                // set up.
                IdleState()
            }.l0 {
                IdleState()
            }
            /** RECEIVE PROFILE USER  TO RETURN STATE   >
             *  ---------------------------------------------------------  */
            val profileUserStream = useCaseProfileUser.execute(Unit).y0(mainScheduler).c0<PartialState<HomeState>> {
                // Only the user from the profile result is carried into ProfileUserState.
                ProfileUserState(it.user)
            }.h0(ioScheduler).l0 {
                IdleState()
            }
            /** TRACK SUBMITTED CELL NUMBER */
            val cellNumberSubmittedStream = intent { cellNumberSubmitted() }.F {
                // Each submitted cell number sends one event carrying a fixed ref of "android", a
                // value from pseudoIdGenerator.generate() and the number itself.
                tracker.track(AnalyticsEvent("s8fg4u", mapOf("ref" to "android", "uuid" to pseudoIdGenerator.generate(), "cell_number" to it)))
            }.c0<PartialState<HomeState>> { IdleState() }
            /** RECEIVE NAVIGATION STREAM */
            val navigationStateStream = navigationStream.execute(Unit).y0(mainScheduler).c0<PartialState<HomeState>> {
                NavigationState(it)
            }.l0 { EmptyState() }
            /** RECEIVE PIN PROTECTED FEATURES STATUS  TO RETURN ITS RESULT   >
             *  ---------------------------------------------------------  */
            val pinFeaturesStream = useCaseGetPinProtectedFeaturesStatus.execute(Unit).y0(mainScheduler).F {
                // Safe call: when features is null, setFeatures receives null rather than an empty
                // list.
                authorization.setFeatures(it.features?.map {
                    // The type is converted by ordinal, so both enum types must declare their
                    // constants in the same order. enumValueOf looks up a constant with the same
                    // name and throws IllegalArgumentException when none exists. The last lambda
                    // in this chain wraps its argument in ErrorState, the only such lambda among
                    // these streams.
                    PinFeature(PinFeatureType.fromOrdinal(it.type!!.ordinal), it.enabled, it.label, enumValueOf(it.navigationKey!!.name))
                })
            }.c0<PartialState<HomeState>> { IdleState() }.l0 { ErrorState(it) }

            /** DELETE THE BADGE OF THE CLICKED FEATURE */
            val featureKeyStream = intent { it.featureKeyClicks() }.F { featureKey -> useCaseBadgeDeletePublish.execute(featureKey) }.c0<PartialState<HomeState>> { IdleState() }.l0 { IdleState() }
            /** PUBLISH A BADGE NETWORK REQUEST */
            val backStream = intent { it.backClicks() }.F {
                // A back click publishes Unit to the badge network publisher; the only state it
                // produces is IdleState.
                useCaseBadgeNetworkPublish.execute(Unit)
            }.c0<PartialState<HomeState>> { IdleState() }.l0 { IdleState() }

            // The initial HomeState() is the state the merged partial states start from.
            subscribe(HomeState(), merge(badgeListStream, cellNumberInputStream, refreshStream, profileUserStream,
                    cellNumberSubmittedStream, pinFeaturesStream, pushRegisterStream, featureKeyStream, backStream,
                    navigationStateStream))
        }
    }

    /** VIEW RENDERER */
    override fun render(state: HomeState, view: HomeView) {
        with(view) {
            // Runs on every render, whatever the other flags are.
            bindState(state.navigation)
            // Comparing with true also covers a null value, which shows no dialog.
            if (state.showPinDialog.value == true) {
                showPinDialog()
            }
            if (state.profileVisible.value == true) {
                showProfileUser(state.profile.user)
            }
            // A null configStatus renders nothing. If a code is reported, only a non-null code is
            // shown. Otherwise the whole status object goes to showConfigStatus.
            state.configStatus.value?.run {
                if (hasCode()) {
                    code()?.let {
                        showStatusCode(it)
                    }
                } else {
                    showConfigStatus(this)
                }
            }

            if (state.navigationReady.value) {
                // Each item with a non-null key fires at most one navigate call, in list order, so
                // a list such as [NAV_HOME, NAV_FESTIVAL] calls navigateHome and then
                // navigateFestival. Keys other than the four handled here are ignored.
                state.navigationItems?.map {
                    it.navigationKey()?.let { key ->
                        when (key) {
                            NavigationKey.NAV_HOME -> {
                                navigateHome()
                            }
                            NavigationKey.NAV_TRANSACTIONS -> {
                                navigateTransactions()
                            }
                            NavigationKey.NAV_BARCODE_READER -> {
                                navigateBarcodeReader()
                            }
                            NavigationKey.NAV_FESTIVAL -> {
                                navigateFestival()
                            }
                            else -> {
                            }
                        }
                    }
                }
            }

        }
    }


    companion object {
        private val TAG = javaClass.canonicalName
    }
}

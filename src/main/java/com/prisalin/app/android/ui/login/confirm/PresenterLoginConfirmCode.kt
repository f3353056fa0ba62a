/*
 * Runs the login code confirmation screen. bind turns view intents (retry, pin text, submit,
 * confirm, resend) and a countdown into partial states, merges them and starts reduction from a
 * state holding the user id token. render pushes each reduced state to the view and triggers side
 * effects. When a rendered state asks for a Firebase token and carries a device, a chain runs:
 * Firebase token, then TAC request, then a one-shot event with the phone, each exposed as
 * LiveData. oldState holds the latest state so the activation request can read the current
 * userIdToken.
 */
package com.prisalin.app.android.ui.login.confirm

import analytics.EventTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import authorization.Authorization
import com.prisalin.app.android.domain.model.RequestBodyActivationDomain
import com.prisalin.app.android.domain.model.RequestBodySendSmsDomain
import com.prisalin.app.android.domain.model.UserDomain
import com.prisalin.app.android.domain.model.security.features.FeatureItemProtectedStatus
import com.prisalin.app.android.domain.model.security.features.FeatureItemsDomain
import com.prisalin.app.android.domain.model.security.features.FeatureKey
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.user.DeviceDomain
import com.prisalin.mini_domain.model.user.RequestTacDomain
import com.prisalin.mini_domain.model.user.ResponseTacDomain
import converter.ResponseConverter
import firebaseusecase.UseCaseGetFirebaseToken
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Function
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.prisalin.common.utils.Event
import loginconfirm.ActivationFailed
import loginconfirm.ActivationLoading
import loginconfirm.ActivationSucceeded
import loginconfirm.LoginConfirmState
import loginconfirm.LoginConfirmView
import loginconfirm.PinEntered
import loginconfirm.ResendClicked
import loginconfirm.SendSmsFailed
import loginconfirm.SendSmsLoading
import loginconfirm.SmsSent
import loginconfirm.TimerFinished
import loginconfirm.TimerTick
import loginusecase.UseCaseActivation
import loginusecase.UseCaseSendSmsUserRegister
import com.prisalin.app.android.slick.PartialViewState
import tacusecase.UseCaseGetTac
import userusecase.UseCaseUserStore
import java.util.concurrent.TimeUnit

class PresenterLoginConfirmCode(
    main: Scheduler,
    io: Scheduler,
    private val useCaseSendSmsUserRegister: UseCaseSendSmsUserRegister,
    private val useCaseActivation: UseCaseActivation,
    private val responseConverter: ResponseConverter,
    private val useCaseUserStore: UseCaseUserStore,
    private val useCaseGetTac: UseCaseGetTac,
    private val useCaseGetFirebaseToken: UseCaseGetFirebaseToken,
    private val firebase: EventTracker,
    private val authorization: Authorization,
    private val insider: EventTracker,
    private val metrix: EventTracker
) : SlickPresenterUni<LoginConfirmView, LoginConfirmState>(main, io) {
    /**
     * Set to the initial state in bind before start, then replaced on every render; activation
     * reads userIdToken from it with `!!`.
     */
    private lateinit var oldState: LoginConfirmState

    /**
     * Mirrors whichever TAC source is attached; tacSource remembers it so getTac can detach it
     * before attaching a new one, and only the latest request feeds this mediator.
     */
    private val _tacState = MediatorLiveData<Resource<ResponseTacDomain>>()
    val tacState: LiveData<Resource<ResponseTacDomain>>
        get() = _tacState

    private var tacSource: LiveData<Resource<ResponseTacDomain>> = MutableLiveData()

    /**
     * Same detach-then-attach pattern as _tacState, keyed on firebaseTokenSource.
     */
    private val _firebaseToken = MediatorLiveData<Resource<String>>()
    val firebaseToken: LiveData<Resource<String>> get() = _firebaseToken

    private var firebaseTokenSource: LiveData<Resource<String>> = MutableLiveData()

    /**
     * Event wrapper carrying the phone, emitted once a TAC request ends in success or error.
     */
    private val _userIdTokenEvent = MutableLiveData<Event<String>>()
    val userIdTokenEvent: LiveData<Event<String>>
        get() = _userIdTokenEvent

    /**
     * Assembles all intent streams, seeds oldState and starts reduction; SMS request body and
     * device are read once here and reused by later requests.
     */
    override fun bind(viewLogin: LoginConfirmView) {
        val userIdToken = viewLogin.userIdToken()
        val device = viewLogin.device()
        val phoneNumber = viewLogin.phoneNumber()
        val requestBody = RequestBodySendSmsDomain(
            device,
            phoneNumber,
            viewLogin.isNewUser()
        )

        firebase.send("OTP_Entr")

        // Each retry click switches to a fresh SMS request, dropping any response still pending.
        // It emits SendSmsLoading, then SmsSent with the returned token, or SendSmsFailed in place
        // of an error. share() lets startDialog and the merge use one subscription, so a click
        // sends one SMS.
        val sendSms = command { view ->
            view.retryClicks()
                .doOnNext { firebase.send("OTP_DaryafteCodeJadid_btn_Prsd") }
                .switchMap { _ ->
                    useCaseSendSmsUserRegister(requestBody)
                        .toObservable()
                        .subscribeOn(ioScheduler)
                        .map<PartialViewState<LoginConfirmState>> { SmsSent(it.userIdToken) }
                        .startWith(SendSmsLoading())
                        .onErrorReturn { SendSmsFailed(it) }
                }
        }.share()

        // startWith(SmsSent("")) starts a countdown at bind, and each later SmsSent starts
        // another. intervalRange emits 0..121 once a second with no delay, and 120 - it maps that
        // to 120 down to -1. So the view gets TimerTick 120..0, then TimerFinished about 121 s
        // after start.
        val startDialog = sendSms
            .startWith(SmsSent(""))
            .ofType(SmsSent::class.java)
            .flatMap { _ ->
                Observable.intervalRange(0L, 122L, 0L, 1L, TimeUnit.SECONDS)
                    .subscribeOn(ioScheduler)
                    .map { 120L - it }
                    .map(object : Function<Long, PartialViewState<LoginConfirmState>> {
                        // Only the final emission, -1, is negative.
                        override fun apply(value: Long): PartialViewState<LoginConfirmState> =
                            if (value < 0L) timerFinished(true) else TimerTick(value)

                        // The argument is ignored; the result is always TimerFinished.
                        fun timerFinished(finished: Boolean): PartialViewState<LoginConfirmState> = TimerFinished()
                    })
            }

        // Keeps only complete five-character pins and skips a repeat of the previous one.
        // replay(1).autoConnect() lets every new subscriber from enterBtnClicks get the latest
        // complete pin at once.
        val pinText = command { view ->
            view.pinTextChanges()
                .filter { it.length == 5 }
                .distinctUntilChanged()
        }
            .replay(1)
            .autoConnect()

        // Each confirm click becomes PinEntered carrying the clicked value.
        val confirmClicks = command { it.confirmClicks() }
            .map<PartialViewState<LoginConfirmState>> { PinEntered(it) }

        val resendClicks = command { it.resendClicks() }
            .map<PartialViewState<LoginConfirmState>> { ResendClicked() }

        val enterBtnClicks = command { view -> view.submitClicks() }
            // Emits once up front so a complete pin is submitted without waiting for a click
            .startWith(1)
            .switchMap {
                // Each submit click re-subscribes here and gets the latest complete pin replayed,
                // so a click resends the current pin.
                pinText
            }
            .switchMap {
                // switchMap drops a pending activation when a new pin arrives. The stream emits
                // ActivationLoading, then ActivationSucceeded, or ActivationFailed built through
                // responseConverter.
                useCaseActivation(
                    RequestBodyActivationDomain(
                        oldState.userIdToken!!,
                        it
                    )
                )
                    .toObservable()
                    .subscribeOn(ioScheduler)
                    .map<PartialViewState<LoginConfirmState>> {
                        // Stores the token the activation was sent with, not anything from the
                        // activation response.
                        useCaseUserStore(UserDomain(oldState.userIdToken!!))
                        // Copies the view's device fields one by one, including the Firebase token
                        // it already had.
                        val deviceDomain = DeviceDomain(
                            device.osName,
                            device.deviceId,
                            device.deviceModel,
                            device.manufacture,
                            device.appVersion,
                            device.osVersion,
                            device.displaySize,
                            device.fireBaseToken
                        )

                        ActivationSucceeded(it, deviceDomain)
                    }
                    .doOnNext {
                        // Runs only after the request and mapping succeed.
                        firebase.send("log_in")
                        firebase.send("Sccssful_OTP")
                        insider.send("Sccssful_Login")
                        insider.send("Sccssful_OTP")

                        metrix.send("jvqdg")
                    }
                    .doOnError {
                        // Placed before onErrorReturn so it still sees the error before it becomes
                        // ActivationFailed.
                        firebase.send("UnSccssful_OTP")
                    }
                    .startWith(ActivationLoading())
                    .onErrorReturn { ActivationFailed(it, responseConverter) }
            }
        // All five streams feed one reducer; their emission order alone decides the state
        // sequence.
        val stateBindings: Observable<PartialViewState<LoginConfirmState>> =
            merge(sendSms, startDialog, enterBtnClicks, confirmClicks, resendClicks)
        val initialState = LoginConfirmState(userIdToken = userIdToken)
        // Must come before start, since render and activation read oldState.
        oldState = initialState
        start(initialState, stateBindings)
    }

    /**
     * Detaches the previous token source, gets a new one and mirrors each Resource into
     * _firebaseToken. On SUCCESS it copies the device with the token, or "" if data is null, and
     * requests the TAC. Other statuses are only mirrored.
     */
    private fun getFirebaseToken(deviceDomain: DeviceDomain, phone: String?): Job =
        viewModelScope.launch {
            _firebaseToken.removeSource(firebaseTokenSource)
            firebaseTokenSource = useCaseGetFirebaseToken(Unit)
            _firebaseToken.addSource(firebaseTokenSource) {
                _firebaseToken.value = it
                when (it.status) {
                    Resource.Status.SUCCESS -> {
                        deviceDomain.copy(fireBaseToken = it.data ?: "")?.let { device ->
                            getTac(device, phone)
                        }
                    }
                    else -> {
                    }
                }
            }
        }

    /**
     * Replaces the TAC source the same way and mirrors each Resource. On SUCCESS or ERROR a
     * non-null phone is emitted as userIdTokenEvent; a null phone emits nothing.
     */
    private fun getTac(device: DeviceDomain, phone: String?): Job =
        viewModelScope.launch {
            _tacState.removeSource(tacSource)
            tacSource = useCaseGetTac(RequestTacDomain("2.3.1", device.fireBaseToken, device))
            _tacState.addSource(tacSource) {
                _tacState.value = it
                when (it.status) {
                    Resource.Status.SUCCESS, Resource.Status.ERROR ->
                        phone?.let { value ->
                            _userIdTokenEvent.value = Event(value)
                        }
                    else -> Unit
                }
            }
        }

    /**
     * Called per reduced state. Besides updating widgets it changes authorization features and may
     * start the Firebase token chain.
     */
    override fun render(state: LoginConfirmState, view: LoginConfirmView) {

        // A blocked state clears all features with an empty list.
        if (state.blocked.value == true)
            authorization.updateFeatures(emptyList())
        // Updated before any view call so the activation stream reads this state's token.
        oldState = state
        view.run {
            setMobile(state.mobile)
            setTimer(state.timerText)
            setResendEnabled(state.resendEnabled)
            setButtonEnabled(state.buttonEnabled)
            setLoading(state.loading)
            setPinError(state.pinError)
            showError(state.error.value)
            // A pin-protected state registers PIN protection for LOGIN_HOME.
            if (state.pinProtected.value)
                authorization.updateFeatures(
                    listOf(
                        FeatureItemsDomain(
                            FeatureItemProtectedStatus.PIN,
                            true,
                            null,
                            FeatureKey.LOGIN_HOME
                        )
                    )
                )

            if (state.navigatePin.value)
                showPinScreen(state.phone, true)
            if (state.closeScreen.value)
                closeScreen()

            // An empty OTP is skipped, so the field is not cleared.
            state.otp.value.takeIf { it.isNotEmpty() }?.let {
                setOtp(it)
            }
            // Needs a device too. Each render with this flag set starts a new request, and the
            // previous source is detached.
            if (state.requestFirebaseToken.value) {
                state.device?.let {
                    getFirebaseToken(it, state.phone)
                }
            }

            // A message, when present, is passed to showPinScreen in place of the phone.
            state.messageText.value?.let {
                showPinScreen(it, true)
            }
        }
    }
}

/*
 * Drives the shared login screens: it checks phone input, requests an SMS code, validates referral
 * codes, and publishes each UI state through read-only StateFlow or SharedFlow views of private
 * mutable flows. onPhoneNumberChanged keeps the next and send-button flags in step with the typed
 * number. validateReferralCode stores the code only after it validates, and sendSmsToUser reads
 * that stored code when it builds its request, so a referral must validate before sending to be
 * included. A successful send writes the user, then emits a confirm-code navigation model; a
 * failed one emits a message and may raise the security flag.
 */
package com.prisalin.login.ui.sharedvm

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.login.RequestSendSmsDomain
import com.prisalin.mini_domain.model.login.ResponseSendSmsDomain
import com.prisalin.mini_domain.model.referral.RequestReferralValidationDomain
import com.prisalin.mini_domain.model.security.UserModelDomain
import com.prisalin.mini_domain.model.user.DeviceDomain
import com.prisalin.mini_domain.usecase.usertoken.UseCaseInsertUser
import com.prisalin.navigation.model.login.NavModelConfirmCode
import com.prisalin.common.utils.Event
import com.prisalin.common.utils.PhoneNumber
import fw.SendSmsUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import nw.ValidateReferralUseCase
import error.ErrorState
import com.prisalin.app.android.analytics.AnalyticsTracker
import xu.ActicityEntryDirections

class ViewModelLoginShared(
    private val sendSMSUseCase: SendSmsUseCase,
    private val insertUserUseCase: UseCaseInsertUser,
    private val  validateReferralUseCase: ValidateReferralUseCase,
    private val firebase: AnalyticsTracker,
    private val urlTac: String
) : ViewModelBase() {

    /**
     * With no replay and one extra buffer slot, tryEmit does not suspend; a value emitted while
     * nothing collects is dropped, and one emitted when the buffer is full is lost because tryEmit
     * returns false.
     */
    private val sendButtonEnabledEvents =
        MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    private val sendButtonEnabledFlow = sendButtonEnabledEvents.asSharedFlow()


    /**
     * Null until the first onPhoneNumberChanged call; after that it holds the latest number, valid
     * or not.
     */
    private val phoneNumberState = MutableStateFlow<String?>(null)
    private val phoneNumberFlow = phoneNumberState.asStateFlow()

    private val isLoading = MutableStateFlow(false)
    private val isLoadingFlow = isLoading.asStateFlow()

    private val isReferralLoading = MutableStateFlow(false)
    private val isReferralLoadingFlow = isReferralLoading.asStateFlow()


    private val isNextEnabled = MutableStateFlow(false)
    private val  isNextEnabledFlow = isNextEnabled.asStateFlow()

    private val hasSecurityErrorState = MutableStateFlow(false)
    private val hasSecurityErrorFlow = hasSecurityErrorState.asStateFlow()

    /**
     * A null value is emitted to clear a shown message, as onPhoneNumberChanged does for
     * incomplete numbers.
     */
    private val errorMessageEvents = MutableSharedFlow<String?>(extraBufferCapacity = 1)
    private val errorMessageFlow = errorMessageEvents.asSharedFlow()

    private val confirmCodeEvents = MutableSharedFlow<NavModelConfirmCode?>(extraBufferCapacity = 1)
    private val navigationFlow = confirmCodeEvents.asSharedFlow()


    /**
     * Set only by a successful validateReferralCode and never cleared here, so a later failed
     * validation leaves the earlier valid code in place.
     */
    private val referralCodeState = MutableStateFlow<String?>(null)
    private val referralCodeFlow = referralCodeState.asStateFlow()


    private val referralErrorEvents = MutableSharedFlow<String?>(extraBufferCapacity = 1)
    private val referralErrorFlow = referralErrorEvents.asSharedFlow()

    private val referralValidEvents = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    private val referralValidFlow = referralValidEvents.asSharedFlow()

    val navigation :  SharedFlow<NavModelConfirmCode?>
        get() = navigationFlow

    val errorMessage : SharedFlow<String?>
        get() = errorMessageFlow

    val phoneNumber : StateFlow<String?>
        get() = phoneNumberFlow

    val buttonEnabled: SharedFlow<Boolean>
        get() = sendButtonEnabledFlow

    val loading: StateFlow<Boolean>
        get() = isLoadingFlow

    val nextEnabled: StateFlow<Boolean>
        get() = isNextEnabledFlow

    val referralCode: StateFlow<String?>
        get() = referralCodeFlow

    val referralError: SharedFlow<String?>
        get() = referralErrorFlow

    val referralValid: SharedFlow<Boolean>
        get() = referralValidFlow

    val referralLoading: StateFlow<Boolean>
        get() = isReferralLoadingFlow

    val hasSecurityError: StateFlow<Boolean>
        get() = hasSecurityErrorFlow



    init {
        // Runs once per ViewModel instance, so the entry event is logged once for each new
        // instance.
        logEvent("Reg_Entr")
    }


    fun onTacClicked(){
        logEvent("tac_text_btn")
        // Opens a web view with the injected terms URL, a fixed title string and a true flag.
        navigateDirections(
            ActicityEntryDirections.actionToWebView(
                urlTac,
                "قوانین و مقررات",
                true
            )
        )
    }

    /**
     * Example: 11 characters and valid enables both next and the button; 11 characters and invalid
     * disables both; any other length disables next and clears the error but emits nothing on the
     * button flow, so its last value stands.
     */
    fun onPhoneNumberChanged(phoneNumber: PhoneNumber) {
        if (phoneNumber.length == 11 ){
            if (phoneNumber.isValid){
                setNextEnabled(true)
                emitButtonEnabled(true)
            }
            else {
                setNextEnabled(false)
                emitButtonEnabled(false)
            }
        }
        else{
            setNextEnabled(false)
            emitErrorMessage(null)
        }

        // The number is stored in every branch, even when invalid.
        setPhoneNumber(phoneNumber.number)
    }




    /**
     * Returns the launched Job so callers can cancel or await it; referralCode.value is read once,
     * when the request is built.
     */
    fun sendSmsToUser(device: DeviceDomain , cellNumber: String):
            Job =
        viewModelScope.launch {

            logEvent("Reg_Ghabool_btn_Prsd")

            val paramErrorLogin   = RequestSendSmsDomain(
                device , cellNumber, referralCode.value
            )
            // Each emission first puts the UI into the loading state, then clears it only for
            // SUCCESS with data or ERROR with a non-null error; any other emission leaves loading
            // on and next disabled.
            sendSMSUseCase.invoke(paramErrorLogin).collect { resource ->
                postError(resource)

                // every emission starts in the loading state; a result clears it
                setNextEnabled(false)
                setLoading(true)

                if (resource.status == Resource.Status.SUCCESS) {
                    resource.data?.let {
                        // insertUser suspends until the insert flow completes, so the user is
                        // written before navigation is emitted.
                        insertUser(cellNumber)
                        setLoading(false)
                        setNextEnabled(true)
                        emitNavigation(
                            resource.data?.toConfirmCodeModel(
                                paramErrorLogin.cellNumber,
                                paramErrorLogin.referralCode ?: ""
                            )
                        )
                    }

                }
                if (resource.status == Resource.Status.ERROR && resource.error != null) {
                    emitErrorMessage(resource.error?.message)
                    setLoading(false)
                    setNextEnabled(true)
                    // Runs after the message and state reset, so a security error still shows its
                    // message as well.
                    handleSecurityError(resource.error)

                }
            }
        }


    /**
     * collect() with no action runs the use case's flow to completion, suspending the caller until
     * it finishes.
     */
    private suspend fun insertUser(cellNumber : String) =
        insertUserUseCase.invoke(UserModelDomain(1 , cellNumber)).collect()



    //Log an Event to FB
    /** The phone sheet's skip button: logged as the login's other buttons are. */
    fun skip() = logEvent("Reg_Skip_btn_Prsd")

    /**
     * Every analytics tag in this class, including the init and button events, goes through this
     * single call.
     */
    fun logEvent(tag: String) {
        firebase.logEvent(tag)
    }




    /**
     * A member extension, so it can be called only where this ViewModel is in scope; it takes
     * userIdToken and autofill from the response and the number and code from the caller.
     */
    fun ResponseSendSmsDomain.toConfirmCodeModel(
        phoneNumber: String , referralCode: String
    ): NavModelConfirmCode =
        NavModelConfirmCode(phoneNumber, userIdToken , referralCode , autofill )




    private fun setHasSecurityError(hasSecurityError: Boolean) {
        this.hasSecurityErrorState.value = hasSecurityError
    }

    private fun setNextEnabled(nextEnabled: Boolean) {
        this.isNextEnabled.value = nextEnabled
    }

    private fun setLoading(loading: Boolean) {
        this.isLoading.value = loading
    }

    /**
     * Like the other emit helpers, this uses tryEmit, so a value that cannot be buffered is lost
     * rather than awaited.
     */
    private fun emitErrorMessage(message: String?){
        this.errorMessageEvents.tryEmit(message)
    }

    private fun emitNavigation(model: NavModelConfirmCode?){
        confirmCodeEvents.tryEmit(model)
    }


    private fun setPhoneNumber(phoneNumber: String?) {
        this.phoneNumberState.value = phoneNumber
    }

    private fun setReferralLoading(loading : Boolean){
        isReferralLoading.value = loading
    }

    private fun emitReferralError(message : String?){
        referralErrorEvents.tryEmit(message)
    }

    private fun setReferralCode(referralCode : String?){
        this.referralCodeState.value = referralCode
    }



    private fun emitReferralValid(valid : Boolean){
        referralValidEvents.tryEmit(valid)
    }

    private fun emitButtonEnabled(enabled : Boolean){
        sendButtonEnabledEvents.tryEmit(enabled)
    }





    /**
     * The stored code is param.referralCode, the one the caller sent, not a value read from the
     * response.
     */
    fun validateReferralCode(
        param :  RequestReferralValidationDomain): Job =
        viewModelScope.launch {

            logEvent("Reg_RefCod_BarasiAndTaid_btn_Prsd")

            // Every emission starts the referral loading state; only SUCCESS with data or ERROR
            // with a non-null error clears it.
            validateReferralUseCase.invoke(param).collect { resource ->

                // every emission starts in the loading state; a result clears it
                setReferralLoading(true)

                if (resource.status == Resource.Status.SUCCESS) {
                    resource.data?.let {
                        setReferralLoading(false)
                        setReferralCode(param.referralCode)
                        emitReferralValid(true)
                    }

                }
                if (resource.status == Resource.Status.ERROR && resource.error != null) {
                    emitReferralError(resource.error?.message)
                    setReferralLoading(false)

                }
            }
        }


    /**
     * Only the SECURITY type sets the flag, and nothing here sets it back to false; a null error
     * does nothing because of the safe call.
     */
    private fun handleSecurityError(errorDomain : ErrorInfoDomain?){
        if (errorDomain?.type == ErrorTypeDomain.SECURITY){
            setHasSecurityError(true)
            logEvent("Reg_EnterConnection_Error")
        }

    }


    /**
     * Wraps the message in an ErrorState inside an Event and posts it to the base class's dialog
     * events.
     */
    fun showMessage(message: String) = mutableDialogEvents.postValue(Event(ErrorState(message)))




}

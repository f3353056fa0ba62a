/*
 * Backs a form for correcting a credit pre-registration's national code and birth date. The init
 * block seeds the state with the values and field errors carried in args. Each change handler
 * replaces one field and clears its error. submit launches a request whose resources drive the
 * loading flag, error posting and a success event. The button state combines the form state with
 * that loading flag.
 */
package com.prisalin.app.android.ui.credit.profile.correction

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.preRegistration.RequestCreditPreregistrationCorrectionDomain
import com.prisalin.mini_domain.model.credit.profile.EnumCreditProfileFieldName
import com.prisalin.mini_domain.model.isLoading
import com.prisalin.mini_domain.model.toPair
import com.prisalin.navigation.model.credit.NavModelCreditPreRegistrationFormDataDate
import com.prisalin.common.utils.Event
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import preregistercorrection.BirthDateFieldState
import preregistercorrection.NationalCodeFieldState
import preregistercorrection.PreregisterCorrectionArgs
import preregistercorrection.PreregisterCorrectionState
import preregistercorrection.toPreRegisterInfo
import registration.NATIONAL_CODE_LENGTH
import wv.CreditScoreRemote

class ViewModelPreregisterCorrection(
    private val args: PreregisterCorrectionArgs,
    private val useCaseCreditPreRegistrationCorrection: CreditScoreRemote,
) : ViewModelBase() {

    private val mutableState = MutableStateFlow(PreregisterCorrectionState())
    val state: StateFlow<PreregisterCorrectionState> = mutableState

    /**
     * Stays null until the first submission, so loading reads false before anything is sent.
     */
    private val postResource = MutableStateFlow<Resource<Unit>?>(null)

    /**
     * replay = 1 keeps the last event, so a collector that subscribes after the emission still
     * receives it.
     */
    private val mutableBirthDateEvent = MutableSharedFlow<Event<NavModelCreditPreRegistrationFormDataDate>>(replay = 1)
    val birthDateEvent: SharedFlow<Event<NavModelCreditPreRegistrationFormDataDate>> = mutableBirthDateEvent

    private val mutableCorrectionSuccessEvent = MutableSharedFlow<Event<Unit>>(replay = 1)
    val correctionSuccessEvent: SharedFlow<Event<Unit>> = mutableCorrectionSuccessEvent

    val loading: Flow<Boolean> = postResource.map { it?.isLoading() == true }

    /**
     * A missing national code field counts as length 0. For example, a code one character shorter
     * than NATIONAL_CODE_LENGTH keeps the button disabled even with no errors. So does any field
     * error or a request in flight.
     */
    val buttonEnabled = combine(
        state,
        loading
    ) { s, isLoading ->
        (s.nationalCodeField?.value?.length ?: 0) >= NATIONAL_CODE_LENGTH &&
                s.nationalCodeField?.error == null &&
                s.birthDateField?.error == null &&
                !isLoading
    }

    init {
        // Errors are matched by field name. A null error list or no matching entry leaves that
        // field's error null.
        mutableState.value = PreregisterCorrectionState(
            nationalCodeField = NationalCodeFieldState(
                value = args.correction.preRegisterInfo.nationalCode,
                error = args.correction.fieldErrors?.find {
                    it.fieldName == EnumCreditProfileFieldName.NATIONAL_CODE.fieldName
                }?.text
            ),
            birthDateField = BirthDateFieldState(
                value = args.correction.preRegisterInfo.birthDate,
                error = args.correction.fieldErrors?.find {
                    it.fieldName == EnumCreditProfileFieldName.BIRTH_DATE.fieldName
                }?.text
            )
        )
    }

    fun showBirthDatePicker() {
        // With no birth date field or no value, the picker starts from a default-constructed date.
        mutableBirthDateEvent.tryEmit(Event(state.value.birthDateField?.value ?: NavModelCreditPreRegistrationFormDataDate()))
    }

    fun onBirthDateChanged(birthDate: NavModelCreditPreRegistrationFormDataDate) {
        mutableState.value.let { state ->
            state.birthDateField?.let {
                // Picking the same date again changes nothing, so an existing server error stays
                // shown. When the field is null, the call is ignored.
                if (it.value != birthDate) {
                    mutableState.value =
                        state.copy(
                            birthDateField = it.copy(
                                value = birthDate,
                                error = null,
                            )
                        )
                }
            }
        }
    }

    fun submit() = postCorrection()

    // Only the birth date of the current form state is sent with the correction request
    private fun postCorrection(): Job = viewModelScope.launch {
        // Each Resource the flow emits passes through all the steps below, loading states
        // included.
        useCaseCreditPreRegistrationCorrection.preRegisterCorrection(
            RequestCreditPreregistrationCorrectionDomain(
                state.value.toPreRegisterInfo().birthDate,
                args.correction.creditId,
            )
        ).collect {
            // Given a callback that relaunches this same request, so a retry rebuilds it from the
            // state current at that time.
            checkForUnauthorized(it.toPair()) { postCorrection() }
            postError(it)
            // Storing every resource here is what switches loading on and off, and buttonEnabled
            // with it.
            postResource.tryEmit(it)
            // A success whose data is null fires no success event.
            if (it.status == Resource.Status.SUCCESS && it.data != null) {
                mutableCorrectionSuccessEvent.tryEmit(Event(Unit))
            }
        }
    }

    fun onNationalCodeChanged(nationalCode: String) {
        mutableState.value.let { state ->
            state.nationalCodeField?.let {
                // Equal text is ignored, keeping any existing error. A changed value clears the
                // error, which can re-enable the button once the length reaches
                // NATIONAL_CODE_LENGTH.
                if (it.value != nationalCode) {
                    mutableState.value =
                        state.copy(
                            nationalCodeField = it.copy(
                                value = nationalCode,
                                error = null
                            )
                        )
                }
            }
        }
    }
}

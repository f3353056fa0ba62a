/*
 * Holds and edits the state of a credit-profile form with address, phone, postal code, plaque,
 * unit, province and city fields. At construction it fetches the user's field values for the
 * credit id. On success it fetches the province list, and only then builds the form state through
 * CreditProfileFormMapper.withProvinces. Each on...Changed callback copies one field into
 * formState and clears its error, and buttonEnable recomputes from that state.
 * refreshCreditProfile fetches the profile and sends an update built from the current form. A
 * successful update emits a one-off event, and a location error is shown on the province and city
 * fields.
 */
package com.prisalin.app.android.ui.credit.profile.form

import androidx.lifecycle.viewModelScope
import com.prisalin.app.android.ui.credit.profile.form.FragmentCreditProfileFormFurtherInfoDirections
import com.prisalin.app.android.ui.credit.profile.form.FragmentCreditProfileFormFurtherInfoArgs
import cm.CreditProfileFormMapper
import cm.CreditProfileFormState
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.ResponseCreditProfileDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeOwnerProvincesDomain
import com.prisalin.mini_domain.model.credit.profile.RequestUpdateCreditProfileDomain
import com.prisalin.mini_domain.model.credit.profile.ResponseCreditUserFieldsDomain
import com.prisalin.mini_domain.model.isLoading
import com.prisalin.mini_domain.model.toPair
import com.prisalin.navigation.model.credit.NavModelProvinceAndCityItem
import com.prisalin.common.utils.Event
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import ok.ProvinceLookup
import rv.ChequeOwnerProvincesRemote
import xv.CreditBankRemote
import xv.CreditProfileRemote
import xv.CreditWalletRemote

class ViewModelCreditProfileFormFurtherInfo(
    private val args: FragmentCreditProfileFormFurtherInfoArgs,
    private val useCaseGetCreditProfileFields: CreditWalletRemote,
    private val useCaseCreditProfileUpdate: CreditBankRemote,
    private val useCaseChequeOwnerProvinces: ChequeOwnerProvincesRemote,
    private val useCaseGetCreditProfile: CreditProfileRemote
) : ViewModelBase() {

    /**
     * Starts as a default CreditProfileFormState until the provinces load replaces it. Every
     * change handler reads the current value and emits a modified copy.
     */
    private val formState = MutableStateFlow(CreditProfileFormState())
    val formStateFlow: StateFlow<CreditProfileFormState> = formState

    /**
     * replay = 1 keeps the last update-success event, so a collector that subscribes after the
     * emission still receives it.
     */
    private val eventChannel = MutableSharedFlow<Event<Unit>>(replay = 1)
    val events: SharedFlow<Event<Unit>> = eventChannel

    /**
     * Null means no fetch has run yet. This flow feeds both pageLoading and the public
     * creditUserFields.
     */
    private val creditUserFieldsState = MutableStateFlow<Resource<ResponseCreditUserFieldsDomain>?>(null)
    val creditUserFields: StateFlow<Resource<ResponseCreditUserFieldsDomain>?> = creditUserFieldsState

    private val creditProfileState = MutableStateFlow<Resource<ResponseCreditProfileDomain>?>(null)

    private val updateState = MutableStateFlow<Resource<Unit>?>(null)
    /**
     * Null, meaning no update has started, counts as not loading.
     */
    val updateLoading = updateState.map { it != null && it.isLoading() }

    private val provincesState = MutableStateFlow<Resource<ResponseChequeOwnerProvincesDomain>?>(null)

    /**
     * The button stays disabled for the whole update even if the form is valid. For example, a
     * valid form plus an update still loading gives false.
     */
    val buttonEnable = combine(formStateFlow, updateLoading) { state, isUpdateLoading ->
        !isUpdateLoading && CreditProfileFormMapper.isValid(state)
    }

    /**
     * Despite their names, both lambda parameters are Resources, not booleans. The result is true
     * while either the provinces or the user-fields request is loading; update progress is tracked
     * by updateLoading instead.
     */
    val pageLoading = combine(provincesState, creditUserFieldsState) { provincesLoading, userFieldsLoading ->
        (provincesLoading != null && provincesLoading.isLoading()) ||
            (userFieldsLoading != null && userFieldsLoading.isLoading())
    }

    init {
        // Starts the load chain: user fields, then provinces, then form state. Nothing else builds
        // the form.
        launchGetCreditProfileFields()
    }

    /**
     * Every emission passes through the unauthorized check, which retries this same call, and then
     * through postError. Each SUCCESS emission with data launches an update from the form snapshot
     * at that moment, the fund provider id, the credit id and the fetched profile.
     */
    private fun launchGetCreditProfile(): Job = viewModelScope.launch {
        useCaseGetCreditProfile(Unit).collect {
            checkForUnauthorized(it.toPair()) { launchGetCreditProfile() }
            postError(it)
            creditProfileState.value = it
            if (it.status == Resource.Status.SUCCESS)
                it.data?.also { result ->
                    launchUpdateCreditProfile(
                        CreditProfileFormMapper.toUpdateRequest(
                            formStateFlow.value,
                            args.args.fundProviderId,
                            args.args.creditId,
                            result
                        )
                    )
                }
        }
    }

    private fun launchGetCreditProfileFields(): Job = viewModelScope.launch {
        // The credit id from the navigation args selects which user fields to load. A successful
        // result is handed to launchGetProvinces rather than stored in the form directly.
        useCaseGetCreditProfileFields(args.args.creditId).collect {
            checkForUnauthorized(it.toPair()) { launchGetCreditProfileFields() }
            postError(it)
            creditUserFieldsState.value = it
            if (it.status == Resource.Status.SUCCESS)
                it.data?.also { result ->
                    launchGetProvinces(result)
                }
        }
    }

    /**
     * The fields result is captured as data so that an unauthorized retry reuses it instead of
     * fetching it again.
     */
    private fun launchGetProvinces(data: ResponseCreditUserFieldsDomain): Job = viewModelScope.launch {
        useCaseChequeOwnerProvinces(Unit).collect { request ->
            checkForUnauthorized(request.toPair()) {
                launchGetProvinces(data)
            }
            postError(request)
            provincesState.value = request
            if (request.status == Resource.Status.SUCCESS) {
                // A successful provinces load replaces the entire form state, so any edits made
                // before it arrives are overwritten. Field errors passed in through the navigation
                // args are applied during this rebuild.
                request.data?.also { provinces ->
                    formState.tryEmit(
                        CreditProfileFormMapper.withProvinces(
                            data = data,
                            provinces = provinces,
                            fieldErrors = args.args.fieldErrors
                        )
                    )
                }
            }
        }
    }

    /**
     * Puts the same message on both province and city. A null field stays null because copy is
     * called through the safe-call operator.
     */
    private fun setLocationError(error: String?) {
        formStateFlow.value.also { formValue ->
            formState.tryEmit(
                formValue.copy(
                    province = formValue.province?.copy(error = error),
                    city = formValue.city?.copy(error = error)
                )
            )
        }
    }

    private fun launchUpdateCreditProfile(request: RequestUpdateCreditProfileDomain) =
        viewModelScope.launch {
            useCaseCreditProfileUpdate(request).collect {
                // Unlike the other loaders, the unauthorized handler here relaunches the
                // user-fields fetch, not the update.
                checkForUnauthorized(it.toPair()) { launchGetCreditProfileFields() }
                updateState.value = it
                if (it.status == Resource.Status.SUCCESS)
                    // Emits the event only when the success carries non-null data.
                    it.data?.also { eventChannel.tryEmit(Event(Unit)) }
                if (it.status == Resource.Status.ERROR && it.error != null)
                    // An invalid-location error is shown inline on the province and city fields
                    // instead of going to postError. Every other error type goes to postError, and
                    // non-error emissions are never posted here.
                    if (it.error?.type == ErrorTypeDomain.CREDIT_PROFILE_INVALID_LOCATION) {
                        setLocationError(it.error?.message)
                    } else {
                        postError(it)
                    }
            }
        }

    /**
     * Public submit entry. The update runs only after a fresh profile fetch succeeds.
     */
    fun refreshCreditProfile(): Job {
        return launchGetCreditProfile()
    }

    fun navigateToCityPicker() {
        // Does nothing when no province is chosen, meaning provinceUid is null or empty. If
        // provinces have not loaded, a null picker model is passed to the action.
        formStateFlow.value.provinceUid?.takeIf { it.isNotEmpty() }?.also { provinceUid ->
            navigateDirectionsDefaults(
                FragmentCreditProfileFormFurtherInfoDirections.actionToProvinceAndCityPicker(
                    provincesState.value?.data?.provinces?.let { provinces ->
                        ProvinceLookup.toCityPickerModel(
                            provinces,
                            provinceUid,
                            formStateFlow.value.cityUid
                        )
                    }
                )
            )
        }
    }

    fun navigateToProvincePicker() {
        // Does nothing until a non-empty province list has loaded. The current provinceUid is
        // passed to the picker model.
        provincesState.value?.data?.provinces?.takeIf { it.isNotEmpty() }?.also { provinces ->
            navigateDirectionsDefaults(
                FragmentCreditProfileFormFurtherInfoDirections.actionToProvinceAndCityPicker(
                    ProvinceLookup.toProvincePickerModel(provinces, formStateFlow.value.provinceUid)
                )
            )
        }
    }

    fun onAddressChanged(address: String) {
        // Returns early when the value is unchanged, so no identical state is re-emitted.
        // Otherwise it sets the value and clears the error; a null address field stays null.
        formStateFlow.value.also { formValue ->
            if (formValue.address?.value == address)
                return@also

            formState.tryEmit(
                formValue.copy(
                    address = formValue.address?.copy(
                        error = null,
                        value = address
                    )
                )
            )
        }
    }

    fun onCityChanged(city: NavModelProvinceAndCityItem) {
        // Compares by name, not uid, so a city with the same name but a different uid is ignored.
        formStateFlow.value.also { formValue ->
            if (formValue.city?.value == city.name)
                return@also

            formState.tryEmit(
                formValue.copy(
                    city = formValue.city?.copy(
                        error = null,
                        value = city.name
                    ),
                    cityUid = city.uid
                )
            )
        }
    }

    fun onPhoneNumberChanged(phoneNumber: String) {
        // Follows the same pattern: unchanged input is skipped, and a changed value clears the
        // phone error.
        formStateFlow.value.also { formValue ->
            if (formValue.phone?.value == phoneNumber)
                return@also

            formState.tryEmit(
                formValue.copy(
                    phone = formValue.phone?.copy(
                        error = null,
                        value = phoneNumber
                    )
                )
            )
        }
    }

    fun onPlaqueChanged(plaque: String) {
        // Follows the same pattern for plaque.
        formStateFlow.value.also { formValue ->
            if (formValue.plaque?.value == plaque)
                return@also

            formState.tryEmit(
                formValue.copy(
                    plaque = formValue.plaque?.copy(
                        value = plaque,
                        error = null
                    )
                )
            )
        }
    }

    fun onPostalCodeChanged(postalCode: String) {
        // Follows the same pattern for the postal code.
        formStateFlow.value.also { formValue ->
            if (formValue.postalCode?.value == postalCode)
                return@also

            formState.tryEmit(
                formValue.copy(
                    postalCode = formValue.postalCode?.copy(
                        error = null,
                        value = postalCode
                    )
                )
            )
        }
    }

    fun onProvinceChanged(province: NavModelProvinceAndCityItem) {
        // Compares by name, as onCityChanged does. A matching name returns before provinceUid or
        // the city is touched.
        formStateFlow.value.also { formValue ->
            if (formValue.province?.value == province.name)
                return@also

            // a new province clears the chosen city
            formState.tryEmit(
                formValue.copy(
                    province = formValue.province?.copy(
                        error = null,
                        value = province.name
                    ),
                    provinceUid = province.uid,
                    city = formValue.city?.copy(
                        error = null,
                        value = ""
                    )
                )
            )
        }
    }

    fun onUnitChanged(unit: String) {
        // Follows the same pattern for unit.
        formStateFlow.value.also { formValue ->
            if (formValue.unit?.value == unit)
                return@also

            formState.tryEmit(
                formValue.copy(
                    unit = formValue.unit?.copy(
                        error = null,
                        value = unit
                    )
                )
            )
        }
    }
}

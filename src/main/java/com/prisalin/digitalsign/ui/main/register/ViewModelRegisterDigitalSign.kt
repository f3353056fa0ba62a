/*
 * Holds the fields of a digital-sign registration form in one state flow, checks them reactively
 * and sends them for verification. Each update method replaces the whole input object with a copy,
 * and that new value restarts validation through flatMapLatest. The button state combines that
 * validity with whether a verification request is loading. verifyUser turns the Jalali birthday
 * into a timestamp, calls the register use case and stores every resource it emits in
 * verifyResult. On success it publishes the redirect URL as a message event.
 */
package com.prisalin.digitalsign.ui.main.register

import androidx.lifecycle.viewModelScope
import calendarcore.CalendarInstance
import calendarmodel.JalaliDate
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.cheque.OwnerBirthDataDomain
import com.prisalin.mini_domain.model.digitalSign.InputParamRegisterDigitalSign
import com.prisalin.mini_domain.model.digitalSign.ResponseVerifyDigitalSignDomain
import com.prisalin.mini_domain.model.isLoading
import com.prisalin.mini_domain.model.isSuccess
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.usecase.digitalSign.UseCaseValidateDigitalSignRegisterParams
import usecase.UseCaseRegisterDigitalSign
import com.prisalin.common.utils.Event
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

class ViewModelRegisterDigitalSign(
    private val useCaseValidate: UseCaseValidateDigitalSignRegisterParams,
    private val useCaseRegister: UseCaseRegisterDigitalSign
) : ViewModelBase() {

    val inputs = MutableStateFlow(InputParamRegisterDigitalSign())
    /**
     * A replay of one lets a collector that subscribes after an emission still get the latest
     * event.
     */
    val birthdayEvents = MutableSharedFlow<Event<OwnerBirthDataDomain>>(replay = 1)
    val messageEvents = MutableSharedFlow<Event<String>>(replay = 1)
    /**
     * Starts as SUCCESS with no data, so isLoading is false and the button depends only on
     * validity before any request.
     */
    private val _verifyResult = MutableStateFlow<Resource<ResponseVerifyDigitalSignDomain>>(Resource(Resource.Status.SUCCESS, null, null))
    val verifyResult: StateFlow<Resource<ResponseVerifyDigitalSignDomain>>
        get() = _verifyResult

    fun emitBirthday() {
        birthdayEvents.tryEmit(Event(inputs.value.birthday))
    }

    @FlowPreview
    @ExperimentalCoroutinesApi
    private val isInputsValid: Flow<Boolean> = inputs.flatMapLatest { params ->
        useCaseValidate.invoke(params).map { it.data ?: false }
    }

    @FlowPreview
    @ExperimentalCoroutinesApi
    val buttonEnabled: Flow<Boolean> = combine(verifyResult,isInputsValid) { res, isValid ->
        !res.isLoading() && isValid
    }

    fun verifyUser(deviceId: String): Job = viewModelScope.launch {
        // Takes one snapshot of the inputs, so edits made after launch do not change this request.
        val birthdayParams = inputs.value

        // The Jalali birthday is sent to the server as a timestamp
        val startCalendar = CalendarInstance.getInstance()
        val conversionCalendar = CalendarInstance.getInstance()
        // The Jalali date is converted to Gregorian, and that date becomes the timestamp sent as
        // birthday.
        val jalaliDate = JalaliDate().setJalaliDate(
            birthdayParams.birthday.year, birthdayParams.birthday.month, birthdayParams.birthday.day
        )
        val birthdayTimestamp = startCalendar.toTimestamp(conversionCalendar.toGregorianDate(jalaliDate))

        useCaseRegister.invoke(
            UseCaseRegisterDigitalSign.Params(
                name = birthdayParams.name,
                lastName = birthdayParams.lastName,
                englishName = birthdayParams.englishName,
                englishLastName = birthdayParams.englishLastName,
                nationalCode = birthdayParams.nationalCode,
                serialNationalCard = birthdayParams.serialNationalCard,
                birthday = birthdayTimestamp,
                postalCode = birthdayParams.postalCode,
                deviceId = deviceId
            )
        ).collect {
            // Every emitted resource, loading ones included, goes through error posting before it
            // is stored.
            postError(it)
            // Retries the verification once the user is authorized again
            checkForUnauthorized(it.toPair()) { verifyUser(deviceId) }
            // Storing loading states here is what disables buttonEnabled while the request runs.
            _verifyResult.value = it
            if (it.isSuccess()) {
                // Only successful results that carry data produce a message, and that message is
                // their redirectUrl.
                it.data?.let {
                    messageEvents.tryEmit(Event(it.redirectUrl))
                }
            }
        }
    }

    fun updateBirthday(year: String, month: String, day: String) {
        // toInt throws NumberFormatException on empty or non-numeric text, such as "" or "1a".
        // Note that the arguments arrive as year, month, day.
        inputs.value = inputs.value.copy(
            birthday = OwnerBirthDataDomain(
                day = day.toInt(),
                month = month.toInt(),
                year = year.toInt()
            )
        )
    }

    fun updateEnglishLastName(englishLastName: String) {
        // If the copy equals the current value, StateFlow emits nothing, so validation does not
        // run again. The other update methods behave the same way.
        inputs.value = inputs.value.copy(
            englishLastName = englishLastName
        )
    }


    fun updateEnglishName(englishName: String) {
        inputs.value = inputs.value.copy(
            englishName = englishName
        )
    }

    fun updateLastName(lastName: String) {
        inputs.value = inputs.value.copy(
            lastName = lastName
        )
    }

    fun updateName(name: String) {
        inputs.value = inputs.value.copy(
            name = name
        )
    }

    fun updateNationalCode(nationalCode: String) {
        inputs.value = inputs.value.copy(
            nationalCode = nationalCode
        )
    }

    fun updatePostalCode(postalCode: String) {
        inputs.value = inputs.value.copy(
            postalCode = postalCode
        )
    }

    fun updateSerialNationalCard(serialNationalCard: String) {
        inputs.value = inputs.value.copy(
            serialNationalCard = serialNationalCard
        )
    }

}

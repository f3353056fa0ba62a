/*
 * Drives the bottom sheet that authenticates a vehicle plate inquiry. It loads the user profile on
 * creation, validates the national code and phone number as they are typed, and runs the plate
 * authentication check. The input handlers set private valid and error flags. The two valid flags,
 * together with an error-shown flag, combine into the submit button state. checkAuthentication
 * collects the check use case's stream and then navigates to plate information on success,
 * navigates to verification when the plate is not verified, or posts any other error.
 */
package com.prisalin.traffic_infringement.ui.inquiry.auth

import androidx.lifecycle.viewModelScope
import ax.CheckPlateAuthUseCase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.trafficInfringement.RequestPlateAuthDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponsePlateAuthDomain
import com.prisalin.mini_domain.model.user.ResponseUserProfileDomain
import com.prisalin.common.utils.PhoneNumber
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import usecase.GetProfileUseCase
import u60.RequestPlateAuthMapper
import com.prisalin.traffic_infringement.ui.inquiry.auth.BottomSheetAuthInformationArgs
import com.prisalin.traffic_infringement.ui.inquiry.auth.BottomSheetAuthInformationDirections

class ViewModelAuthInformation(
    private val args: BottomSheetAuthInformationArgs,
    private val useCaseCheckPlateAuth: CheckPlateAuthUseCase,
    private val useCaseGetProfile: GetProfileUseCase,
) : ViewModelBase() {

    /**
     * Stays null until a SUCCESS emission with non-null data arrives; other statuses leave it
     * unchanged.
     */
    private val _profile = MutableStateFlow<ResponseUserProfileDomain?>(null)
    val profile: StateFlow<ResponseUserProfileDomain?> = _profile

    private fun setProfile(value: ResponseUserProfileDomain) {
        _profile.value = value
    }

    private val _phoneValid = MutableStateFlow(false)
    private val _phoneError = MutableStateFlow(false)
    val phoneErrorFlow: StateFlow<Boolean> = _phoneError.asStateFlow()

    private val _nationalCodeValid = MutableStateFlow(false)
    private val _nationalCodeError = MutableStateFlow(false)
    val nationalCodeErrorFlow: StateFlow<Boolean> = _nationalCodeError.asStateFlow()

    private val _authLoading = MutableStateFlow(false)
    val authLoadingFlow: StateFlow<Boolean> = _authLoading.asStateFlow()

    /**
     * Starts true so the button can enable once both inputs are valid; a running check sets it
     * false, which disables the button.
     */
    private val _errorShown = MutableStateFlow(true)

    init {
        getProfileData()
    }

    fun getProfileData(): Job = viewModelScope.launch {
        // The lambda passed to checkForUnauthorized relaunches this same load, so a retry starts a
        // fresh collection.
        useCaseGetProfile(Unit).collect { resource ->
            resource.toPair().checkForUnauthorized { getProfileData() }
            when (resource.status) {
                Resource.Status.SUCCESS -> {
                    resource.data?.let { setProfile(it) }
                }
                else -> {}
            }
        }
    }

    fun checkAuthentication(param: RequestPlateAuthDomain): Job = viewModelScope.launch {
        useCaseCheckPlateAuth(param).collect { resource ->
            resource.toPair().checkForUnauthorized { checkAuthentication(param) }
            // These run for every emitted resource, including the one that precedes SUCCESS, so
            // the button stays disabled and loading stays on while navigation happens.
            setErrorShown(false)
            setAuthLoading(true)
            when (resource.status) {
                Resource.Status.SUCCESS -> {
                    // A null owner name is passed on as an empty string rather than skipping
                    // navigation.
                    resource.data?.let { navigateToPlateInformation(it.name ?: "") }
                }

                Resource.Status.ERROR -> {
                    // Only an error carrying a non-null error object clears loading and is
                    // handled; an ERROR with a null error changes nothing further.
                    if (resource.error != null) {
                        setAuthLoading(false)
                        handleCheckAuthResult(resource, param)
                    }
                }

                else -> {}
            }
        }
    }

    private fun handleCheckAuthResult(
        resource: Resource<ResponsePlateAuthDomain>,
        body: RequestPlateAuthDomain,
    ) {
        // An unverified plate is routed to verification with the same request; any other error
        // re-enables the button and is posted for display.
        when (resource.error?.type) {
            ErrorTypeDomain.VEHICLE_MNG_PLATE_NOT_VERIFIED -> navigateToVerification(body)
            else -> {
                setErrorShown(true)
                resource.postError()
            }
        }
    }

    /**
     * The parameter called plate carries the owner name, which is written into a copy of
     * args.plateInformation; args itself is not modified.
     */
    private fun navigateToPlateInformation(plate: String) =
        navigateDirectionsDefaults(
            BottomSheetAuthInformationDirections.actionToPlateInformation(
                args.config,
                args.plateInformation.copy(
                    plateOwnerName = plate
                )
            )
        )

    private fun navigateToVerification(body: RequestPlateAuthDomain) =
        navigateDirectionsDefaults(
            BottomSheetAuthInformationDirections.actionToVerification(
                verifyAuth = RequestPlateAuthMapper.map(body),
                plate = args.config,
                plateInformation = args.plateInformation
            )
        )

    /**
     * True only when all three are true; for example, valid phone and code but a check in progress
     * (errorShown false) gives false.
     */
    private val _isButtonEnable =
        combine(_phoneValid, _nationalCodeValid, _errorShown) { phone, nationalCode, errorShown ->
            phone && nationalCode && errorShown
        }
    val isButtonEnable: Flow<Boolean> = _isButtonEnable

    private fun setErrorShown(value: Boolean) {
        _errorShown.value = value
    }

    private fun setNationalCodeError(value: Boolean) {
        _nationalCodeError.value = value
    }

    private fun setNationalCodeValid(value: Boolean) {
        _nationalCodeValid.value = value
    }

    private fun setPhoneError(value: Boolean) {
        _phoneError.value = value
    }

    private fun setAuthLoading(value: Boolean) {
        _authLoading.value = value
    }

    private fun setPhoneValid(value: Boolean) {
        _phoneValid.value = value
    }

    fun isValidNationalCode(input: String): Boolean {
        if (input.length != 10) return false
        // mapNotNull drops non-digit characters, so any letter shrinks the list below 10 and fails
        // the size check.
        val digits = input.mapNotNull { it.digitToIntOrNull() }
        if (digits.size != 10) return false

        // Last digit is a mod-11 checksum over the first nine digits weighted 10 down to 2
        val checkDigit = digits[9]
        val sum = digits.take(9).mapIndexed { index, d -> d * (10 - index) }.sum()
        val remainder = sum % 11

        // Worked example: for 123456789 the weighted sum is 210 and 210 % 11 = 1, which is below
        // 2, so the check digit must be 1 and 1234567891 passes; for remainders of 2 or more the
        // check digit must equal 11 minus the remainder.
        return if (remainder < 2) checkDigit == remainder else checkDigit + remainder == 11
    }

    fun onNationalCodeChanged(nationalCode: String) {
        // Only an exactly 10-character input is judged; shorter or longer input clears both flags,
        // so no error shows while the user is still typing.
        if (nationalCode.length == 10) {
            val isValid = isValidNationalCode(nationalCode)
            setNationalCodeValid(isValid)
            setNationalCodeError(!isValid)
        } else {
            setNationalCodeValid(false)
            setNationalCodeError(false)
        }
    }

    fun onPhoneChanged(phoneNumber: PhoneNumber) {
        val text = phoneNumber.length
        // Validity is read only at 11 characters; any other length clears both flags, so the error
        // appears only for a full-length number that fails isValid.
        if (text == 11) {
            val isValid = phoneNumber.isValid
            setPhoneValid(isValid)
            setPhoneError(!isValid)
        } else {
            setPhoneValid(false)
            setPhoneError(false)
        }
    }
}

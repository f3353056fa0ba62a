/*
 * Backs a bottom sheet that collects a name, surname and cell number before opening a voucher
 * preview. On creation it wires the three editable fields into the formState mediator, then loads
 * the profile, whose result fills those fields and the status. Each field change copies a new
 * FormState, which isFormValid checks. showPreview checks the number, starts a profile update and
 * navigates to the preview with the current field values, while updateResult follows only the
 * latest update request.
 */
package com.prisalin.namakabroud.ui.telecabin.bottomSheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.namakAbroud.RequestUpdateProfile
import com.prisalin.mini_domain.model.user.ResponseUserProfileDomain
import com.prisalin.navigation.model.namakAbroud.telecabin.NavModelNamakAbroudTelecabinPreview
import com.prisalin.navigation.model.namakAbroud.telecabin.NavModelTelecabinBottomSheetUserInfo
import form.FormState
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.TelecabinNavigation
import resources.R
import app.base.dispatchers.DispatcherProvider
import app.base.profile.domain.usecase.ProfileUpdateUseCase
import profile.GetProfileUseCase
import validation.isValidCellNumber

class ViewModelBottomSheetTelecabinUserInfo(
    private val userInfo: GetProfileUseCase,
    private val updateUserInfo: ProfileUpdateUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModelBase() {


    /**
     * Reassigned on every load, so it holds the most recently requested profile stream.
     */
    private var _userInfo: LiveData<Resource<ResponseUserProfileDomain>> = MutableLiveData()
    private val _updateResult = MediatorLiveData<Resource<ResponseUserProfileDomain>>()
    /**
     * Kept so the previous update stream can be detached before a new one is attached.
     */
    private var updateSource: LiveData<Resource<ResponseUserProfileDomain>>? = null
    var updateResult: LiveData<Resource<ResponseUserProfileDomain>> = _updateResult

    private val _status = MutableLiveData<Resource.Status?>()
    val status: LiveData<Resource.Status?> get() = _status
    val name = MutableLiveData("")
    val surname = MutableLiveData("")
    val cellNumber = MutableLiveData("")
    /**
     * Holds the number as loaded from the profile, to be compared with the edited number before
     * updating.
     */
    private val savedCellNumber = MutableLiveData("")
    private val formState = MediatorLiveData<FormState>()

    val isFormValid = formState.map(::validateForm)

    val submitEnabled = MutableLiveData(true)

    /**
     * initObservers runs first so formState already holds an empty FormState when loaded values
     * reach the change handlers, which copy the current state.
     */
    init {
        initObservers()
        loadUserInfo()
    }

    private fun loadUserInfo() = viewModelScope.launch {
        _userInfo = userInfo(Unit)
        // Emissions reach onUserInfoLoaded only while formState has an active observer, for
        // example through isFormValid.
        formState.addSource(_userInfo, ::onUserInfoLoaded)
    }

    private fun onUserInfoLoaded(res: Resource<ResponseUserProfileDomain>) {
        // Setting these fields fires their formState sources, so the loaded values also flow into
        // the form state.
        cellNumber.value = res.data?.cellNumber
        savedCellNumber.value = res.data?.cellNumber
        name.value = res.data?.name
        surname.value = res.data?.surname
        _status.value = res.status
        // The callback reloads the profile, which attaches a fresh source through loadUserInfo.
        checkForUnauthorized(res.toPair()) {
            loadUserInfo()
        }
    }

    private fun initObservers() {
        formState.apply {
            value = FormState("", "", "")
            addSource(name, ::onNameChanged)
            addSource(surname, ::onSurnameChanged)
            addSource(cellNumber, ::onCellNumberChanged)
        }
    }

    private fun onCellNumberChanged(cellNumber: String?) {
        val currentState = formState.value
        // Re-enables submit on every edit, clearing a rejection set by showPreview.
        submitEnabled.value = true
        // Null values are ignored, leaving the previous form state in place.
        cellNumber?.let {
            formState.value = currentState?.copy(cellNumber = it)
        }

    }

    private fun onNameChanged(name: String?) {
        val currentState = formState.value
        name?.let {
            formState.value = currentState?.copy(name = it)
        }
    }

    private fun onSurnameChanged(surname: String?) {
        val currentState = formState.value
        surname?.let {
            formState.value = currentState?.copy(surname = it)
        }
    }

    // The profile is only updated while the loaded cell number is left unchanged.
    private fun updateUserProfile() = viewModelScope.launch(dispatchers.main()) {
        // The comparison and the update request both run on the io dispatcher. The block yields
        // null when the number was edited.
        val source = withContext(dispatchers.io()) {
            if (cellNumber.value == savedCellNumber.value) {
                updateUserInfo.update(
                    RequestUpdateProfile(
                        name = name.value.orEmpty(),
                        surname = surname.value.orEmpty()
                    )
                )
            } else null
        }
        source?.let {
            // Detaching the old stream stops results of an earlier request from overwriting the
            // latest one.
            updateSource?.let { old -> _updateResult.removeSource(old) }
            updateSource = it
            _updateResult.addSource(it) { res -> _updateResult.value = res }
        }
    }

    /**
     * Requires a non-empty name and surname and a cell number of exactly 11 characters. For
     * example, an 11-character number gives true and a 10-character one gives false. A null state
     * gives false.
     */
    private fun validateForm(formState: FormState?): Boolean =
        formState?.let {
            !formState.name.isNullOrEmpty() && !formState.surname.isNullOrEmpty() && formState.cellNumber?.length == 11
        } ?: false

    fun showPreview(params: NavModelTelecabinBottomSheetUserInfo) {
        // The flag is left false until the next cell number edit resets it.
        submitEnabled.value = cellNumber.value!!.isValidCellNumber()
        if (cellNumber.value!!.isValidCellNumber()) {
            // The update is launched without waiting for its result, and the preview receives the
            // field values directly.
            updateUserProfile()
            // Pops back to pop_up_destination, keeping that destination, before showing the
            // preview.
            navigate(
                TelecabinNavigation.toPreview(
                    NavModelNamakAbroudTelecabinPreview(
                        businessName = params.businessName,
                        voucherName = params.voucherName,
                        imageUrl = params.imageId,
                        businessId = params.businessId,
                        totalAmount = params.totalAmount,
                        voucherId = params.voucherId,
                        firstName = name.value.orEmpty(),
                        lastName = surname.value.orEmpty(),
                        phoneNumber = cellNumber.value!!,
                        uid = params.uid.orEmpty(),
                        title = params.businessName,
                        details = params.details,
                        icon = params.icon,
                        colors = params.colors,
                        subTitle = params.voucherName,
                        payDescription = params.payDescription,
                        tacTitle = params.tacTitle,
                        tacUrl = params.tacUrl!!,
                        personCount = params.personCount
                    )
                ),
                NavOptions.Builder().setPopUpTo(R.id.pop_up_destination, false).build()
            )
        }
    }
}

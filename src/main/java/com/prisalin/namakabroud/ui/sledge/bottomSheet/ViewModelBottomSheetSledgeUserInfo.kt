/*
 * Backs a bottom sheet that collects a buyer's name, surname and cell number, then opens the
 * ticket preview. The loaded profile fills the three editable LiveData fields. Each edit is copied
 * into one FormState held by a MediatorLiveData, and formValid is derived from it. That mediator
 * also carries the profile source, so loading and syncing only run while formValid is observed. On
 * submit the cell number is checked, an event is logged, a profile update starts without being
 * awaited, and navigation happens at once.
 */
package com.prisalin.namakabroud.ui.sledge.bottomSheet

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
import com.prisalin.navigation.model.namakAbroud.sledge.NavModelBottomSheetSledge
import com.prisalin.navigation.model.namakAbroud.sledge.SledgePreview
import app.base.profile.domain.usecase.ProfileUpdateUseCase
import profile.GetProfileUseCase
import com.prisalin.app.android.analytics.AnalyticsTracker
import app.base.dispatchers.DispatcherProvider
import com.prisalin.namakabroud.ui.sledge.bottomSheet.BottomSheetNamakAbroudSledgeDirections
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import form.FormState
import validation.isValidCellNumber
import yp.R

class ViewModelBottomSheetSledgeUserInfo(
    private val userInfo: GetProfileUseCase,
    private val updateUserInfo: ProfileUpdateUseCase,
    private val dispatchers: DispatcherProvider,
    private val firebase: AnalyticsTracker
) : ViewModelBase() {

    /**
     * Replaced on each load; the previous instance is removed from formState first so that two
     * profile sources never write the fields at once.
     */
    private var userInfoResult: LiveData<Resource<ResponseUserProfileDomain>> = MutableLiveData()
    private val statusState = MutableLiveData<Resource.Status>()
    val status: LiveData<Resource.Status>
        get() = statusState

    val name = MutableLiveData("")
    val surname = MutableLiveData("")

    val cellNumber = MutableLiveData("")

    private val formState = MediatorLiveData<FormState>()

    private val submitEnabledState = MutableLiveData(true)
    val submitEnabled: LiveData<Boolean> = submitEnabledState

    /**
     * Holds the cell number from the last profile load; updateProfile compares it with the current
     * field.
     */
    private val savedCellNumber = MutableLiveData("")

    /**
     * Every emission overwrites the fields, including anything the user typed. A null in the data
     * leaves FormState unchanged, because the change handlers ignore null.
     */
    private fun getUserInfo(): Job = viewModelScope.launch {
        formState.removeSource(userInfoResult)
        userInfoResult = userInfo(Unit)
        formState.addSource(userInfoResult) {

            // An unauthorized result passes a retry that runs a whole new load.
            checkForUnauthorized(it.toPair()) {
                getUserInfo()
            }
            cellNumber.value = it.data?.cellNumber
            name.value = it.data?.name
            surname.value = it.data?.surname
            statusState.value = it.status
            savedCellNumber.value = it.data?.cellNumber
        }
    }

    private fun observeForm() {
        // Seeded before any source is added because each handler copies the current value. On a
        // null value, form?.copy would store null and lose every later edit.
        formState.value = FormState("", "", "")
        formState.addSource(name) { onNameChanged(it) }
        formState.addSource(surname) { onSurnameChanged(it) }
        formState.addSource(cellNumber) { onCellNumberChanged(it) }
    }

    private fun onCellNumberChanged(s: String?) {
        val form = formState.value
        // Any cell number change re-enables submit after navigateToPreview disabled it for an
        // invalid number.
        submitEnabledState.value = true
        s?.let { formState.value = form?.copy(cellNumber = s) }
    }

    private fun onNameChanged(s: String?) {
        val form = formState.value
        s?.let { formState.value = form?.copy(name = s) }
    }

    private fun onSurnameChanged(s: String?) {
        val form = formState.value
        s?.let { formState.value = form?.copy(surname = s) }
    }

    private val updateResultState = MediatorLiveData<ResponseUserProfileDomain?>()
    private var updateSource: LiveData<ResponseUserProfileDomain?>? = null
    var updateResult: LiveData<ResponseUserProfileDomain?> = updateResultState

    /**
     * Sends only name and surname, and only if the cell number equals the loaded one. Otherwise
     * the launch returns without touching updateResult.
     */
    private fun updateProfile(): Job = viewModelScope.launch {
        val source = withContext(dispatchers.io()) {
            // The profile is only updated while the cell number is still the one loaded for the user
            if (savedCellNumber.value == cellNumber.value) {
                val request =
                    RequestUpdateProfile(name = name.value ?: "", surname = surname.value ?: "")
                // Each call feeds updateResult through a new source that replaces the previous one.
                // The mapping and its retry only run while updateResult is observed.
                updateUserInfo.update(request).map {
                    checkForUnauthorized(it.toPair()) {
                        updateProfile()
                    }
                    it.data
                }
            } else null
        } ?: return@launch
        // Detaches the previous update's source so only the latest call can write updateResult.
        updateSource?.let { updateResultState.removeSource(it) }
        updateSource = source
        updateResultState.addSource(source) { updateResultState.value = it }
    }

    /**
     * Recomputed on every FormState change. Observing it is what activates formState's sources.
     */
    val formValid: LiveData<Boolean> = formState.map {
        isFormValid(formState = it)
    }

    init {
        observeForm()
        getUserInfo()
    }

    /**
     * Elvis binds tighter than >, so each test reads (length ?: 0) > 0. For example, name "Ali",
     * an empty surname and an 11-character number give false. A 10-character number also fails.
     */
    private fun isFormValid(formState: FormState?): Boolean {
        return (formState?.name?.length
            ?: 0 > 0) && (formState?.surname?.length
            ?: 0 > 0) && (formState?.cellNumber?.length == 11)
    }

    fun navigateToPreview(params: NavModelBottomSheetSledge) {
        // A null number makes let yield null, and null == true is false, so submit is disabled.
        // Only this check uses isValidCellNumber; formValid checks only the length.
        submitEnabledState.value = cellNumber.value?.let { it.isValidCellNumber() } == true

        if (submitEnabledState.value == false) {
            return
        }

        // Logged only after the cell number passes the check.
        firebase.logEvent("NmkAbrd_SLpg_ByrInf_BtmSht_Taid_btn_Prsd")

        // The update runs in the background while navigation goes ahead without waiting for its
        // result.
        updateProfile()
        val action = BottomSheetNamakAbroudSledgeDirections.actionSledgeUserInfoToSledgePreview(
            SledgePreview(
                params.businessName,
                params.totalAmount,
                cellNumber.value!!,
                params.ticketInfo,
                params.businessImage,
                params.selectedTickets,
                name.value ?: "",
                surname.value ?: "",
                params.colors,
                params.businessId, params.voucherId,
                params.tacUrl!!,
                params.tacTitle,
                params.vatDetails
            )
        )
        // Pops the back stack down to nav_namak_abroud and keeps that destination, since inclusive
        // is false.
        super.navigate(
            action,
            navOptions = NavOptions.Builder()
                .setPopUpTo(R.id.nav_namak_abroud, false)
                .build()
        )
    }
}

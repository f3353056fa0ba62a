/*
 * Backs the cash-out card main screen by loading the user profile and the cash-out card info, and
 * by exposing both as LiveData. The national-code text and the chosen birth date are merged into
 * one form state, whose mapping gives the validation result. Each load passes its own function to
 * checkForUnauthorized, so an unauthorized result can start that load again. Navigation arguments
 * are read from whatever cash-out info and form values are cached when the user moves on.
 */
package com.prisalin.cash_out_card.ui.card.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.prisalin.domain.usecase.cashout.GetCashOutCardInfoUseCase
import com.prisalin.cash_out_card.ui.main.BirthDate
import com.prisalin.cash_out_card.ui.card.main.FragmentMainCashCardOutDirections
import com.prisalin.cash_out_card.ui.main.CashOutFormState
import com.prisalin.app.android.domain.model.credit.validation.rule.CreditRuleEnumDomain
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashOut.ResponseGetCashOutInfoDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.user.ResponseGetUserProfileDomain
import com.prisalin.navigation.model.cashout.card.NavModelCashOutInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import dx.UseCaseFetchUserProfileInfo
import com.prisalin.common.utils.Event
import com.prisalin.common.utils.JalaliConverter
import com.prisalin.validation.form.FormValidatorFactory

class ViewModelMainCashOutCard(
    private val useCaseGetUserProfileInfo: UseCaseFetchUserProfileInfo,
    private val formValidatorFactory: FormValidatorFactory,
    private val useCaseGetCashOutCardInfo: GetCashOutCardInfoUseCase,
    private val jalaliConverter: JalaliConverter
) : ViewModelBase() {

    private val _userProfile = MediatorLiveData<Resource<ResponseGetUserProfileDomain>>()
    val userProfile: LiveData<Resource<ResponseGetUserProfileDomain>>
        get() = _userProfile
    /**
     * Holds the current source so a reload can detach it. It starts as an empty MutableLiveData,
     * so the first removeSource has nothing to detach.
     */
    private var cashOutInfoSource: LiveData<Resource<ResponseGetCashOutInfoDomain>> = MutableLiveData()
    private val _cashOutInfo = MediatorLiveData<Resource<ResponseGetCashOutInfoDomain>>()
    val cashOutInfo: LiveData<Resource<ResponseGetCashOutInfoDomain>>
        get() = _cashOutInfo
    private val _date = MediatorLiveData<BirthDate>()
    val date: LiveData<BirthDate>
        get() = _date
    private val _loading = MutableLiveData<Event<Boolean>>()
    val loading: LiveData<Event<Boolean>>
        get() = _loading
    val editTextNationalCodeContent: MutableLiveData<String> = MutableLiveData()
    private val mediatorValidation = MediatorLiveData<CashOutFormState>()
    /**
     * This is only recomputed while observed. A null form state is validated as an empty national
     * code.
     */
    val validationResult: LiveData<Boolean> =
        mediatorValidation.map { validateNationalCode(it) }

    init {
        editTextNationalCodeContent.value = ""
        // The form state is seeded before the sources are attached because both update functions
        // copy the current value. If the value were null, `?.copy` would keep it null for good.
        mediatorValidation.value = CashOutFormState("", BirthDate("", "", ""))
        getUserProfile()
        getCashOutCardInfo()
        // The text field starts as "", so attaching it pushes an empty code into the state once
        // the mediator becomes active.
        mediatorValidation.addSource(editTextNationalCodeContent, ::updateNationalCode)
        mediatorValidation.addSource(date, ::updateDate)
    }

    /**
     * A null code is ignored, so the state keeps its previous national code.
     */
    private fun updateNationalCode(code: String?) {
        val current = mediatorValidation.value
        if (code != null) {
            mediatorValidation.value = current?.copy(nationalCode = code)
        }
    }

    private fun updateDate(selected: BirthDate?) {
        val current = mediatorValidation.value
        if (selected != null)
            mediatorValidation.value = current?.copy(birthDate = selected)
    }

    /**
     * The returned Job is discarded, and the function reference serves as the retry callback. Each
     * emission is published before the unauthorized and error checks run.
     */
    private fun getUserProfile() = viewModelScope.launch {
        useCaseGetUserProfileInfo(Unit)
            .collect(object : FlowCollector<Resource<ResponseGetUserProfileDomain>> {
                override suspend fun emit(it: Resource<ResponseGetUserProfileDomain>) {
                    _userProfile.value = it
                    checkForUnauthorized(it.toPair(), ::getUserProfile)
                    postError(it)
                }
            })
    }

    private fun validateNationalCode(it: CashOutFormState?): Boolean {
        return (formValidatorFactory.create(CreditRuleEnumDomain.MANDATORY)
            .validate(it?.nationalCode ?: "", 10))
    }

    private fun getCashOutCardInfo() {
        // Detaching the old source first stops an earlier request from writing into _cashOutInfo
        // after a reload replaces it.
        _cashOutInfo.removeSource(cashOutInfoSource)

        cashOutInfoSource = useCaseGetCashOutCardInfo(Unit)
        _cashOutInfo.addSource(cashOutInfoSource) { result ->
            _cashOutInfo.value = result
            // An unauthorized result reloads the cash-out info
            checkForUnauthorized(result.toPair(), ::getCashOutCardInfo)
            postError(result)
        }
    }

    /**
     * This only ever posts true, wrapped in a one-shot Event.
     */
    fun showLoading() {
        _loading.value = Event(true)
    }

    /**
     * If no cash-out data has loaded, this navigates nowhere and returns null.
     */
    fun openTacPage(title: String) =
        cashOutInfo.value?.data?.let {
            navigateDirections(FragmentMainCashCardOutDirections.actionMainToTerms(it.tacUrl, title, true))
        }

    /**
     * Missing numbers default to 0 and missing strings to "". The birth date is converted only
     * when year, month and day are all non-empty. For example, setDate("1370", "5", "") yields
     * null.
     */
    fun navigateToCashOut() {
        val date = date.value
        navigateDirections(
            FragmentMainCashCardOutDirections.actionMainToCashOutInfo(
                NavModelCashOutInfo(
                    cashOutInfo.value?.data?.walletBalance ?: 0,
                    cashOutInfo.value?.data?.remainingCap ?: 0,
                    cashOutInfo.value?.data?.maxAmount ?: 0,
                    cashOutInfo.value?.data?.minAmount ?: 0,
                    cashOutInfo.value?.data?.minEffectiveHours ?: 0,
                    cashOutInfo.value?.data?.tacUrl ?: "",
                    cashOutInfo.value?.data?.certFile ?: "",
                    editTextNationalCodeContent.value ?: "",
                    if (
                        (date != null)
                        && !date.year.isNullOrEmpty()
                        && !date.month.isNullOrEmpty()
                        && !date.day.isNullOrEmpty()
                    ) jalaliConverter.toTimeMillis(
                        date.year ?: "",
                        date.month ?: "",
                        date.day ?: ""
                    ) else null
                )
            )
        )
    }

    /**
     * Setting _date also refreshes the form state, because date is a source of mediatorValidation.
     */
    fun setDate(year: String, month: String, day: String) {
        _date.value = BirthDate(year, month, day)
    }
}

/*
 * Backs the cash-out-to-card form. Construction starts loading the user profile and the cash-out
 * info. It also merges the national code and birth date inputs into a CashOutFormState, from which
 * isNationalCodeValid is derived. Load results go to postError, and checkForUnauthorized is given
 * a callback that repeats the same load. openTerms and openCashOutPayment read the latest cash-out
 * info to build navigation arguments.
 */
package com.prisalin.cash_out_card.ui.main

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.prisalin.app.android.domain.model.credit.validation.rule.CreditRuleEnumDomain
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.Event
import com.prisalin.common.utils.JalaliConverter
import com.prisalin.domain.usecase.cashout.GetCashOutCardInfoUseCase
import dx.UseCaseFetchUserProfileInfo
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashOut.ResponseGetCashOutInfoDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.user.ResponseGetUserProfileDomain
import com.prisalin.navigation.model.cashout.card.NavModelCashOutInfo
import com.prisalin.validation.form.FormValidatorFactory
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class ViewModelMainCashOutCard(
    private val useCaseGetUserProfileInfo: UseCaseFetchUserProfileInfo,
    private val formValidatorFactory: FormValidatorFactory,
    private val useCaseGetCashOutCardInfo: GetCashOutCardInfoUseCase,
    private val jalaliConverter: JalaliConverter

) : ViewModelBase() {

    private val userProfileLiveData = MediatorLiveData<Resource<ResponseGetUserProfileDomain>>()
    /**
     * Holds the current use-case source so that each fetch can detach it; the initial empty
     * MutableLiveData makes the first removeSource a no-op.
     */
    private var cashOutInfoSource: LiveData<Resource<ResponseGetCashOutInfoDomain>> =
        MutableLiveData<Resource<ResponseGetCashOutInfoDomain>>()
    /**
     * Stays the same object across re-fetches, so the fragment keeps one observer while the
     * sources behind it are swapped.
     */
    private val cashOutInfoLiveData = MediatorLiveData<Resource<ResponseGetCashOutInfoDomain>>()
    private val cashOutFormLiveData = MediatorLiveData<BirthDate>()
    private val birthdayPickerEvent = MutableLiveData<Event<Boolean>>()
    val birthdayPickerLive: LiveData<Event<Boolean>> = birthdayPickerEvent
    private val nationalCode = MutableLiveData<String>()
    private val formState = MediatorLiveData<CashOutFormState>()
    /**
     * Recomputed on every formState change; a null state is validated as an empty national code.
     */
    val isNationalCodeValid: LiveData<Boolean> = formState.map(
        (object : Function<CashOutFormState, Boolean> {
            override fun apply(input: CashOutFormState?): Boolean =
                formValidatorFactory
                    .create(CreditRuleEnumDomain.MANDATORY)
                    .isValid(input?.nationalCode ?: "", 10)
        })::apply)

    init {
        // Initial values must exist before the sources below run, since formState.value?.copy on a
        // null value would leave the state null.
        nationalCode.value = ""
        formState.value = CashOutFormState("", BirthDate("", "", ""))
        loadUserProfile()
        fetchCashOutInfo()
        // Keeps the form state in sync with the national code and birth date inputs.
        formState.addSource(nationalCode) { code ->
            code?.let {
                formState.value = formState.value?.copy(nationalCode = it)
            }
        }
        // getFormLive has no sources of its own; only updateBirthDate sets it.
        formState.addSource(getFormLive()) { date ->
            date?.let {
                formState.value = formState.value?.copy(birthDate = it)
            }
        }
    }

    private fun fetchCashOutInfo() {
        // Without this, an earlier source would keep writing into cashOutInfoLiveData alongside
        // the new one.
        cashOutInfoLiveData.removeSource(cashOutInfoSource)
        cashOutInfoSource = useCaseGetCashOutCardInfo(Unit)
        cashOutInfoLiveData.addSource(cashOutInfoSource) {
            cashOutInfoLiveData.value = it
            // Retrying after an error re-fetches the cash-out info.
            checkForUnauthorized(it.toPair()) {
                fetchCashOutInfo()
            }
            // Every emission is passed on, including successful ones.
            postError(it)
        }
    }

    private fun loadUserProfile(): Job {
        // Each retry launches a new coroutine in viewModelScope; all of them are cancelled when
        // the view model is cleared.
        return viewModelScope.launch {
            useCaseGetUserProfileInfo(Unit).collect {
                userProfileLiveData.value = it
                checkForUnauthorized(it.toPair()) {
                    loadUserProfile()
                }
                postError(it)
            }
        }
    }

    fun getFormLive(): LiveData<BirthDate> = cashOutFormLiveData

    fun getCashOutInfoLiveData(): LiveData<Resource<ResponseGetCashOutInfoDomain>> =
        cashOutInfoLiveData

    /**
     * Returned mutable so that callers can write the code, which reaches formState through the
     * source added in init.
     */
    fun getNationalCodeLive(): MutableLiveData<String> = nationalCode

    fun getUserProfileLiveData(): LiveData<Resource<ResponseGetUserProfileDomain>> = userProfileLiveData

    fun requestBirthdayPicker() {
        // A new Event on each request lets a repeated request be delivered again.
        birthdayPickerEvent.value = Event(true)
    }

    /**
     * Returns null without navigating while there is no value or its data is null.
     */
    fun openTerms(title: String): Unit? =
        cashOutInfoLiveData.value?.data?.run {
            navigate(FragmentMainCashCardOutDirections.actionMainToTerms(tacUrl, title, true))
        }

    /**
     * Missing numeric fields become 0, missing strings become "", and national code falls back to
     * "".
     */
    fun openCashOutPayment() {
        navigate(
            FragmentMainCashCardOutDirections.actionMainToCashOutInfo(
                NavModelCashOutInfo(
                    walletBalance = cashOutInfoLiveData.value?.data?.walletBalance ?: 0,
                    remainingCap = cashOutInfoLiveData.value?.data?.remainingCap ?: 0,
                    maxAmount = cashOutInfoLiveData.value?.data?.maxAmount ?: 0,
                    minAmount = cashOutInfoLiveData.value?.data?.minAmount ?: 0,
                    minEffectiveHours = cashOutInfoLiveData.value?.data?.minEffectiveHours ?: 0,
                    tacUrl = cashOutInfoLiveData.value?.data?.tacUrl ?: "",
                    certFile = cashOutInfoLiveData.value?.data?.certFile ?: "",
                    nationalCode = nationalCode.value ?: "",
                    birthDate =  getFormLive().value?.run {
                        when {
                            // Converts only when all three parts are non-empty; for example, a
                            // date with year and month but an empty day gives null, and so does a
                            // form that never had a date.
                            !year.isNullOrEmpty() && !month.isNullOrEmpty() && !day.isNullOrEmpty() ->
                                (jalaliConverter.toTimeMillis(year ?: "", month ?: "", day ?: ""))
                            else -> null
                        }
                    }
                )
            )
        )
    }

    fun updateBirthDate(
        year: String,
        month: String,
        day: String
    ) {
        // Setting a new BirthDate triggers the formState source, so isNationalCodeValid is
        // recomputed too.
        cashOutFormLiveData.value = BirthDate(year, month, day)
    }
}

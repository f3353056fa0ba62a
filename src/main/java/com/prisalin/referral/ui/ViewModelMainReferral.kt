/*
 * Fetches a referral code through the use case when the view model is created and republishes
 * every emitted Resource on a read-only StateFlow that starts as loading with no data.
 */
package com.prisalin.referral.ui

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.referral.ResponseGetReferralCodeDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.common.utils.Event
import usecase.ReferralCodeUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import error.ErrorState

class ViewModelMainReferral(
    private val useCaseReferral: ReferralCodeUseCase,
) : ViewModelBase() {


    private val mutableState: MutableStateFlow<Resource<ResponseGetReferralCodeDomain>> =
        MutableStateFlow(Resource.loading(null))
    val state: StateFlow<Resource<ResponseGetReferralCodeDomain>> = mutableState

    init {
        getReferralCode()
    }

    /**
     * Runs in viewModelScope; the lambda handed to checkForUnauthorized calls this method again,
     * launching a new collection.
     */
    fun getReferralCode(): Job = viewModelScope.launch {
       useCaseReferral.getReferralCode(Unit).collect { response ->
            checkForUnauthorized(response.toPair()){getReferralCode()}
            postError(response)
            mutableState.value = response
        }
    }


    /**
     * Posts the text as an ErrorState event on the dialog event stream.
     */
    fun showMessage(message: String) {
        mutableDialogEvents.value = Event(ErrorState(message = message))
    }
}

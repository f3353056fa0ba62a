/*
 * Loads the bank list when the view model is created and copies each emitted Resource into a state
 * flow, which the sheet reads through banksState.
 */
package com.prisalin.card_to_card.ui.activeBanks

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain
import com.prisalin.mini_domain.model.toPair
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import usecases.GetBanksListUseCase

class ViewModelSheetActiveBanks(
    private val getBanksList: GetBanksListUseCase
) : ViewModelBase() {

    /**
     * Starts as SUCCESS with null data, so collectors get no list until the use case emits one.
     */
    private val mutableState: MutableStateFlow<Resource<List<ResponseActiveBanksC2CDomain>>> =
        MutableStateFlow(Resource(Resource.Status.SUCCESS, null, null))
    private val state: StateFlow<Resource<List<ResponseActiveBanksC2CDomain>>> =
        mutableState

    private fun launchGetBanksList(): Job = viewModelScope.launch {
        getBanksList(false)
            .collect {
                mutableState.value = it
                // The lambda given here launches a new load job that repeats the fetch. postError
                // still runs for the current value.
                it.toPair().checkForUnauthorized {
                    launchGetBanksList()
                }
                it.postError()
            }
    }

    init {
        launchGetBanksList()
    }

    val banksState get() = state
}

/*
 * Holds the state for renaming a card and sends the rename request. cardName starts from the
 * passed-in name. saveChanges builds a request from the profile's card index, the current name and
 * the pinned flag, then collects the use case's flow. It clears savingState once a non-loading
 * result arrives, and on success it stores a refresh flag in the shared helper before navigating
 * up. Errors get a retry and also close the screen.
 */
package com.prisalin.card2card.ui.main.editname

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.CommonBaseHelper
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.card2card.RequestCardToCardUpdateCardDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardUpdateCardDomain
import com.prisalin.mini_domain.usecase.card2card.UpdateCardToCardUseCase
import com.prisalin.navigation.model.bill.CardProfile
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class ViewModelEditCardName(
    val param1: CardProfile,
    initialName: String?,
    val trashCan: CommonBaseHelper,
    private val useCaseCardToCardUpdateCard: UpdateCardToCardUseCase
) : ViewModelBase() {


    val cardName = MutableLiveData<String>(initialName)

    val saveResult: LiveData<Resource<ResponseCardToCardUpdateCardDomain>> = MediatorLiveData()

    init {
        MutableLiveData<Any>()
    }

    private val savingMutableFlag = MutableLiveData(false)
    val savingState: LiveData<Boolean> = savingMutableFlag


    fun saveChanges(): Job = viewModelScope.launch {
        // With no index, nothing is sent, savingState stays false and the job ends at once.
        val cardNumber = param1.cardNumber.index ?: return@launch
        val value = cardName.value
        // The flag turns true before the request and false on the first SUCCESS or ERROR emission.
        // A flow that only ever emits LOADING leaves it true.
        savingMutableFlag.value = true
        useCaseCardToCardUpdateCard.invoke(
            RequestCardToCardUpdateCardDomain(
                cardNumber,
                value,
                param1.pinned,
            )
        ).collect { it ->
            if (it.status != Resource.Status.LOADING) {
                savingMutableFlag.value = false
            }
            // The retry lambda launches a new saveChanges job, which reads cardName again at that
            // moment rather than reusing the earlier value.
            handleError(it.toPair()) {
                saveChanges()
            }
            if (it.status == Resource.Status.SUCCESS) {
                // The flag is stored before navigateUp, so it is already set when the dialog
                // closes.
                trashCan.put("key_c2c_refresh_cards", true)
                navigateUp()
            }
            // This runs after navigateUp on success but before navigateUp on error.
            handleResource(it)
            if (it.status == Resource.Status.ERROR) {
                navigateUp()
            }
        }
    }


}

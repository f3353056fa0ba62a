/*
 * Holds the state of a national-code dialog and runs the card-to-card verification. verifyCard
 * builds one request from both card profiles, the config's cert and amount, and the current input,
 * then collects the use case's flow. Each emission updates loading and the result, is offered for
 * retry, and is routed to navigation. A success carrying payment requirements stores them in the
 * shared helper and closes the dialog. An account-verification failure with its model opens the
 * error screen, and other errors close the dialog.
 */
package com.prisalin.card2card.ui.main.dialogNationalCodeSourceCard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.card2card.ui.amount.dialogVerificationError.mapToNavigationModel
import com.prisalin.common.base.CommonBaseHelper
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.card2card.Pan
import com.prisalin.mini_domain.model.card2card.RequestCardToCardVerifyDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardVerifyDomain
import com.prisalin.mini_domain.usecase.card2card.UseCaseCardToCardLimits
import com.prisalin.mini_domain.model.toPair
import com.prisalin.navigation.model.bill.CardProfile
import com.prisalin.navigation.model.card2card.NavModelNationalCodeRequirements
import com.prisalin.navigation.model.card2card.NavPanType
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class ViewModelNationalCodeSourceCard(
    private val origin : CardProfile,
    private val destination : CardProfile,
    private val nationalCodeConfig: NavModelNationalCodeRequirements,
    private val useCaseCardToCardVerifyCard: UseCaseCardToCardLimits,
    private val trashCan: CommonBaseHelper
) : ViewModelBase() {

    /**
     * Read only when verifyCard runs and passed on unchanged, so a value that was never set goes
     * into the request as null.
     */
    val nationalCodeInput = MutableLiveData<String>()

    /**
     * Starts with the config's description and is never changed in this class.
     */
    private val nationalCodeState = MutableLiveData(nationalCodeConfig.nationalDescription)
    val nationalCode: LiveData<String> = nationalCodeState

    private val verifyResultState = MutableLiveData<Resource<ResponseCardToCardVerifyDomain>>()
    val verifyResult: LiveData<Resource<ResponseCardToCardVerifyDomain>> = verifyResultState

    private val loadingState = MutableLiveData(false)
    val loading: LiveData<Boolean> = loadingState

    /**
     * Each call launches a new Job in viewModelScope, so the collection is cancelled when the view
     * model is cleared.
     */
    fun verifyCard(): Job {
        return viewModelScope.launch {
            loadingState.value = true
            // For each card the pan field is the raw number when the type maps to PAN, the index
            // (or an empty string if it is null) when it maps to INDEX, and an empty string for
            // any other type.
            useCaseCardToCardVerifyCard(
                RequestCardToCardVerifyDomain(
                    Pan(
                        pan = if (NavPanType.panTypeOf(origin.type) == NavPanType.PAN) origin.cardNumber.raw()  else if (NavPanType.panTypeOf(origin.type) == NavPanType.INDEX)origin.cardNumber.index?:"" else "",
                        panType = origin.type,
                        prefix = origin.cardNumber.prefix,
                        postfix = origin.cardNumber.postfix
                    ),
                    Pan(
                        pan = if (NavPanType.panTypeOf(destination.type) == NavPanType.PAN)destination.cardNumber .raw() else if (NavPanType.panTypeOf(destination.type) == NavPanType.INDEX) destination.cardNumber.index?:"" else "",
                        panType = destination.type,
                        prefix = destination.cardNumber.prefix,
                        postfix = destination.cardNumber.postfix
                    ),
                    nationalCodeConfig.cert,
                    nationalCodeInput.value,
                    nationalCodeConfig.amount
                )
            ).collect {
                // Loading stays on through LOADING emissions and is turned off by the first
                // emission with any other status.
                if (it.status != Resource.Status.LOADING) loadingState.value = false
                verifyResultState.value = it
                // The retry action calls verifyCard again, which reads the input anew and starts
                // another collection.
                handleRetry(it.toPair()) { verifyCard() }
                if (it.status == Resource.Status.SUCCESS) {
                    // With no requirements, a success only goes through handleResource below. With
                    // them, the requirements are stored under the key before navigateUp, and
                    // handleResource still runs afterwards.
                    nationalCodeConfig.c2CPaymentRequirements?.let { requirements ->
                        trashCan.put("START_C2C_SDK", requirements)
                        navigateUp()
                    }
                }
                // An account-verification failure goes to its own error screen; one that carries no
                // status model, like every other emission, goes through handleResource.
                if (it.status == Resource.Status.ERROR && it.error?.type == ErrorTypeDomain.C2C_ACCOUNT_VERIFICATION_STATUS_FAILED) {
                    it.error?.customErrorModelsModelsDomain?.c2CAccountVerificationStatusFailedDomain?.let { failed ->
                        navigate(
                            DialogNationalCodeSourceCardDirections.actionToVerificationError(
                                failed.mapToNavigationModel()
                            )
                        )
                    } ?: handleResource(it)
                }
                else {handleResource(it)}

                // Every other error closes this dialog. The verification-error screen opened above
                // stays on top.
                if (it.status == Resource.Status.ERROR && it.error?.type != ErrorTypeDomain.C2C_ACCOUNT_VERIFICATION_STATUS_FAILED)
                    // A verification failure whose model is missing only reaches handleResource
                    // and skips this close, so the dialog stays open.
                    navigateUp()
            }
        }
    }

}

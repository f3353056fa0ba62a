/*
 * Runs the checks behind repeating a saved card-to-card transfer from a confirmation sheet, then
 * navigates onward. loadConfigPayment fetches the payment config. On success it calls checkCard,
 * which checks the source card. Depending on the returned status, that either navigates straight
 * to confirmation, stops, or calls verifyCard first. Each step writes its latest Resource or
 * status into its own MutableStateFlow, and isLoading merges these flows. Each step also hands
 * checkForUnauthorized a lambda that relaunches that same step with the same arguments.
 */
package com.prisalin.card_to_card.ui.confirmationRepeatTransAction

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.ErrorTypeDomain.C2C_ACCOUNT_VERIFICATION_STATUS_FAILED
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.Resource.Status.ERROR
import com.prisalin.mini_domain.model.Resource.Status.LOADING
import com.prisalin.mini_domain.model.Resource.Status.SUCCESS
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.cardToCard.CardVerificationStatus
import com.prisalin.mini_domain.model.cardToCard.RequestCard2CardVerifyDomain
import com.prisalin.mini_domain.model.cardToCard.RequestCard2CardVerifyPanDomain
import com.prisalin.mini_domain.model.cardToCard.RequestCardToCardPanPaymentConfigDomain
import com.prisalin.mini_domain.model.cardToCard.RequestCardToCardPaymentConfigDomain
import com.prisalin.mini_domain.model.cardToCard.RequestCheckSourceDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardToCardVerifyDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCheckSourceDomain
import com.prisalin.mini_domain.usecase.cardToCard.PanDtoDomain
import com.prisalin.navigation.model.card2card.NavModelCardProfile
import usecases.UseCaseCheckSource
import usecases.UseCaseGetPaymentConfig
import usecases.UseCaseCardToCardVerifyCard
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import com.prisalin.card_to_card.ui.confirmationRepeatTransAction.BottomSheetConfirmationRepeatTransactionCardToCardArgs
import com.prisalin.card_to_card.ui.confirmationRepeatTransAction.BottomSheetConfirmationRepeatTransactionCardToCardDirections
import cardtocardconfirmation.CardButtonState
import com.prisalin.card2card.ui.amount.dialogVerificationError.VerificationErrorMapper

/**
 * navArgs is read on every step: profile is the source card, secondProfile is the destination
 * card, and info carries the amount and the fields that are forwarded on navigation.
 */
class ViewModelConfirmationRepeatTransActionCardToCard(
    private val useCaseCheckSource: UseCaseCheckSource,
    private val useCaseCardToCardVerifyCard: UseCaseCardToCardVerifyCard,
    private val useCaseGetPaymentConfig: UseCaseGetPaymentConfig,
    private val navArgs: BottomSheetConfirmationRepeatTransactionCardToCardArgs
) : ViewModelBase() {

    private val _uiState = MutableStateFlow(CardButtonState())

    /**
     * Holds the navigation arguments exactly as received; the shown code only reads it, through
     * getCardInfoFlow.
     */
    private val _cardInfoFlow = MutableStateFlow(navArgs)

    /**
     * Starts as success(null) so the matching isLoading branch reads false until a verify request
     * emits.
     */
    private val _verifyResult = MutableStateFlow<Resource<ResponseCardToCardVerifyDomain?>>(
        Resource.success(null)
    )
    private val _checkSourceResult = MutableStateFlow<Resource<ResponseCheckSourceDomain?>>(
        Resource.success(null)
    )
    /**
     * Only the status of the config call is kept; its data is used inline and then dropped.
     */
    private val _configStatus = MutableStateFlow<Resource.Status>(SUCCESS)


    /**
     * uniqueId is threaded through every later step and ends up as the description of the info
     * passed to the confirmation destination.
     */
    fun loadConfigPayment(uniqueId: String) {
        getConfigPayment(uniqueId)
    }

    private fun getConfigPayment(uniqueId: String): Job =
        viewModelScope.launch {
            useCaseGetPaymentConfig.execute(
                createPaymentConfigDomain(navArgs.profile, navArgs.secondProfile)
            ).collect {
                _configStatus.value = it.status
                checkForUnauthorized(it.toPair()) {
                    getConfigPayment(uniqueId)
                }
                postError(it)
                // The chain continues only when the config succeeds with non-null data and
                // info.amount is non-null; a null amount ends the flow here with no further
                // request.
                if (it.status == SUCCESS) it.data?.let {
                    navArgs.info.amount?.let {
                        checkCard(it.toLong(), uniqueId)
                    }
                }
            }
        }

    /**
     * Both cards are sent as INDEX type with cardIndex as the value, whatever their own type; a
     * null profile yields empty strings and a null expireDate.
     */
    private fun createPaymentConfigDomain(
        src: NavModelCardProfile?,
        dest: NavModelCardProfile?
    ) = RequestCardToCardPaymentConfigDomain(
        bankCode = src?.bankCode ?: "",
        pan = RequestCardToCardPanPaymentConfigDomain(
            expireDate = src?.expireDate,
            postfix = src?.postfix ?: "",
            prefix = src?.prefix ?: "",
            value = src?.cardIndex ?: "",
            type = PanDtoDomain.PanTypeEnum.INDEX.type
        ),
        targetPan = RequestCardToCardPanPaymentConfigDomain(
            expireDate = dest?.expireDate,
            postfix = dest?.postfix ?: "",
            prefix = dest?.prefix ?: "",
            value = dest?.cardIndex ?: "",
            type = PanDtoDomain.PanTypeEnum.INDEX.type
        )
    )

    private fun checkCard(
        amount: Long,
        uniqueId: String
    ): Job =
        viewModelScope.launch {
            // Only the source card's prefix, postfix and the amount identify the source; the
            // destination is not sent at this step.
            useCaseCheckSource.execute(
                RequestCheckSourceDomain(
                    prefix = navArgs.profile?.prefix ?: "",
                    postfix = navArgs.profile?.postfix ?: "",
                    amount = amount
                )
            ).collect {
                _checkSourceResult.value = it
                checkForUnauthorized(it.toPair()) {
                    checkCard(amount, uniqueId)
                }
                postError(it)
                if (it.status == SUCCESS) it.data?.let {
                    // NONE skips verification and navigates directly. UNKNOWN leaves the user on
                    // the sheet with no request or navigation. Any other status verifies first,
                    // using the cert returned here.
                    when (it.status) {
                        CardVerificationStatus.NONE -> {
                            navigateToConfirmation(uniqueId)
                        }
                        CardVerificationStatus.UNKNOWN -> Unit
                        else -> verifyCard(
                            navArgs.profile,
                            navArgs.secondProfile,
                            amount,
                            it.cert,
                            uniqueId
                        )
                    }
                }
            }
        }

    /**
     * The copy keeps saveCard and repeatTnx at their current values and replaces only description
     * with uniqueId; the source and destination profiles are passed along unchanged.
     */
    private fun navigateToConfirmation(uniqueId: String) {
        val repeatTnx = navArgs.info.repeatTnx
        navigateDirectionsDefaults(
            BottomSheetConfirmationRepeatTransactionCardToCardDirections.repeatTransactionAction(
                navArgs.info.copy(
                    saveCard = navArgs.info.saveCard,
                    repeatTnx = repeatTnx,
                    description = uniqueId
                ),
                navArgs.profile, navArgs.secondProfile
            )
        )
    }


    private fun verifyCard(
        src: NavModelCardProfile?,
        dest: NavModelCardProfile?,
        amount: Long,
        cert: String?,
        uniqueId: String
    ): Job = viewModelScope.launch {
        // If either profile or the cert is null, the coroutine ends without a request, so
        // _verifyResult never turns LOADING and nothing navigates.
        if (src != null && dest != null && cert != null)
            useCaseCardToCardVerifyCard.execute(
                RequestCard2CardVerifyDomain(
                    pan = createVerifyPanDomain(src),
                    targetPan = createVerifyPanDomain(dest),
                    cert = cert,
                    amount = amount
                )
            ).collect {
                _verifyResult.value = it
                checkForUnauthorized(it.toPair()) {
                    verifyCard(src, dest, amount, cert, uniqueId)
                }

                // A failed account verification opens its own error screen instead of the generic error
                if (it.status == ERROR && it.error?.type == C2C_ACCOUNT_VERIFICATION_STATUS_FAILED) {
                    // If the nested failure model is missing or the mapper returns null, the user
                    // is neither navigated nor shown the generic error, because postError sits
                    // only in the else branch.
                    it.error?.customErrorModelsModelsDomain?.c2CAccountVerificationStatusFailedDomain?.let { type ->
                        VerificationErrorMapper.toNavModel(type)?.let { errorType ->
                            navigateDirectionsDefaults(
                                BottomSheetConfirmationRepeatTransactionCardToCardDirections.verificationErrorAction(errorType)
                            )
                        }
                    }
                } else {
                    postError(it)
                }

                // A successful verify with non-null data leads to the same confirmation navigation
                // that a NONE status reaches directly.
                if (it.status == SUCCESS) it.data?.let {
                    navigateToConfirmation(uniqueId)
                }
            }
    }

    /**
     * The value depends on the profile's type: for example, an INDEX profile with cardIndex "7"
     * sends "7", while any other type sends cardNumberC2C.pan. Either one falls back to an empty
     * string when null.
     */
    private fun createVerifyPanDomain(profile: NavModelCardProfile): RequestCard2CardVerifyPanDomain {
        return RequestCard2CardVerifyPanDomain(
            value = (if (profile.type == PanDtoDomain.PanTypeEnum.INDEX.type) profile.cardIndex else profile.cardNumberC2C?.pan)
                ?: "",
            postfix = profile.postfix ?: "",
            prefix = profile.prefix ?: "",
            type = profile.type
        )
    }

    fun getCardInfoFlow(): StateFlow<BottomSheetConfirmationRepeatTransactionCardToCardArgs> = _cardInfoFlow
    /**
     * Emissions from the three sources are interleaved, not combined. A collector therefore sees
     * the value from whichever flow changed last; for example, a false from a finished config call
     * can arrive while another step still reports LOADING.
     */
    fun isLoading() = merge(
        _configStatus.map { it == LOADING },
        _checkSourceResult.map { it.status == LOADING },
        _verifyResult.map { it.status == LOADING },
    )

    /**
     * The checkbox value is forwarded as isFromConfirmation together with both profiles and the
     * untouched info; no state in this class is changed.
     */
    fun onSaveCardChanged(saveCard: Boolean) {
        navigateDirectionsDefaults(
            BottomSheetConfirmationRepeatTransactionCardToCardDirections.saveCardChangedAction(
                sourceProfile = navArgs.profile,
                destinationProfile = navArgs.secondProfile,
                isFromConfirmation = saveCard,
                info = navArgs.info
            )
        )
    }


}
